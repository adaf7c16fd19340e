/*
 * Business parameters from a page: name and card number sit at the top level, while app id, active
 * code and stamp are read through the nested data object and come back null when data is absent.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * 页面传入的业务参数：找回证书用 name/cardNum，下载证书与签章用 data
 */
public class BusinessEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String cardNum;
	private DataEntity data;

	public String getName() {
		return name;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getAppId() {
		return data == null ? null : data.getMsspAppId();
	}

	public String getActiveCode() {
		return data == null ? null : data.getAuthCode();
	}

	public String getStamp() {
		return data == null ? null : data.getStamp();
	}
}
