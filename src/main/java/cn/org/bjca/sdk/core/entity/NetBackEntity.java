/*
 * Filled by Gson from the reply and has no setters; check compares status as a string, so a
 * missing status fails.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * 业务服务应答 {status, message, data}，status "0" 为成功
 */
public class NetBackEntity {

	private String status;
	private String message;
	private String data;

	public boolean check() {
		return "0".equals(status);
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
