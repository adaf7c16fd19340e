/*
 * Result object that native code fills in and hands to the page's JavaScript callback. Its
 * defaults describe a failure (status "-1", business id -1) but carry a success message, so each
 * producer must set the status itself. Handlers fill only the fields that belong to their business
 * id and leave the rest null.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * 返回给JS的操作结果
 */
public class JsResultEntity implements Serializable {

	/* 版本号 */
	private static final long serialVersionUID = -6297576849959411125L;

	/**
	 * 业务id
	 */
	private int businessId = -1;

	/**
	 * 状态码：0表示成功
	 */
	private String status = "-1";

	/**
	 * 错误码
	 */
	private String errorCode = "";

	/**
	 * The default text reads as success even though the default status is "-1"; paths that report
	 * failure overwrite it, as getStamp does when no stamp is stored.
	 */
	private String message = "操作成功!";

	/**
	 * 获取到的签章图片 只有getStamp返回
	 */
	private String stampPic;

	/**
	 * openID 只有getUserInfo返回
	 */
	private String openId;

	/**
	 * 用户编码 只有getUserInfo返回
	 */
	private String msspId;

	/**
	 * 当前运行的应用的ClientID
	 */
	private String clientId;

	/**
	 * 当前运行所使用的应用ID
	 */
	private String msspAppId;

	public String getMsspAppId() {
		return msspAppId;
	}

	public void setMsspAppId(String msspAppId) {
		this.msspAppId = msspAppId;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStampPic() {
		return stampPic;
	}

	public void setStampPic(String stampPic) {
		this.stampPic = stampPic;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getMsspId() {
		return msspId;
	}

	public void setMsspId(String msspId) {
		this.msspId = msspId;
	}

	/**
	 * Filled for business ids 100 and 105 from the static client id kept in CertManager.
	 */
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
