/*
 * Serializable wrapper for one server message, set only in the constructor, so it can travel in a
 * Bundle.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * 签名结果校验的服务端应答
 */
public class CallBackEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public CallBackEntity(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
