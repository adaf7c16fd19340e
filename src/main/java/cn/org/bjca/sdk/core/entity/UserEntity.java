/*
 * Serializable record of the local user that DataStoreManager writes to and reads from the user
 * preferences file, one key per field; saveUserInfo sets only the id and alias, so the stamp
 * fields stay null until they are set.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * 用户实体
 */
public class UserEntity implements Serializable {

	/* 版本号 */
	private static final long serialVersionUID = -1741855389480482468L;

	private String msspId;

	private String alias;

	private String stampPic;

	private String stampValue;

	public String getMsspId() {
		return msspId;
	}

	public void setMsspId(String msspId) {
		this.msspId = msspId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getStampPic() {
		return stampPic;
	}

	public void setStampPic(String stampPic) {
		this.stampPic = stampPic;
	}

	public String getStampValue() {
		return stampValue;
	}

	public void setStampValue(String stampValue) {
		this.stampValue = stampValue;
	}
}
