package com.unionpay.healthplugin.data.io;

import java.io.Serializable;

/**
 * Server reply; the field names are the JSON keys. status "0000" is success.
 */
public class UPResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
