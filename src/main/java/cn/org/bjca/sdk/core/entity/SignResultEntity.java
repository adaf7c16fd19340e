/*
 * Bean with status, message and a SignEntity payload, Serializable so it can go into an Intent
 * extra; serializing it with data set needs SignEntity to be Serializable too.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * SignDataActivity 的结果，extra "ENTITY"；status "0" 为成功
 */
public class SignResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private SignEntity data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public SignEntity getData() {
		return data;
	}

	public void setData(SignEntity data) {
		this.data = data;
	}
}
