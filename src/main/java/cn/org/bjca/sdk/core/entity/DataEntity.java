/*
 * Serializable bean that carries three strings (a stamp, an app id and an auth code) through plain
 * getters and setters; nothing checks them, so each field stays null until it is set.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

public class DataEntity implements Serializable {

	/* 版本号 */
	private static final long serialVersionUID = 10L;

	private String stamp;

	private String msspAppId;

	private String authCode;

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getMsspAppId() {
		return msspAppId;
	}

	public void setMsspAppId(String msspAppId) {
		this.msspAppId = msspAppId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

}
