/*
 * Serializable bean with three string fields (a stamp, a unique id and signed data), exposed
 * through plain getters and setters with no checks, so unset fields stay null.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * 签名
 */
public class SignEntity implements Serializable {
	/* 版本号 */
	private static final long serialVersionUID = 5956994502403800818L;

	private String stamp;

	private String uniqueId;

	private String signedData;

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getSignedData() {
		return signedData;
	}

	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}
}
