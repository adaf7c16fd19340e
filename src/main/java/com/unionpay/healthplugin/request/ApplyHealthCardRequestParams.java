/*
 * Caller-facing form of the card application: twelve independent strings with plain accessors and
 * no checks, so any field may be null. Unlike UPApplyHealthCardParam, it has mUsername where that
 * class has mUserId, and it has neither mDeviceUuid nor mClientPackageName.
 */
package com.unionpay.healthplugin.request;

/**
 * 申请电子健康卡请求参数。认证方式mAuthFlag为00时需要银行卡号mPan，为01时需要活体照片mPicLife(Base64)
 */
public class ApplyHealthCardRequestParams {

	private String mCertId;
	private String mName;
	private String mGender;
	private String mMobile;
	private String mMinorFlag;
	/**
	 * Spelled mUsername here, unlike the mUserId of InitRequestParams and UPApplyHealthCardParam.
	 */
	private String mUsername;
	private String mAuthFlag;
	private String mIp;
	private String mPan;
	private String mMinorCertId;
	private String mMinorName;
	private String mPicLife;

	public String getmCertId() {
		return mCertId;
	}

	public void setmCertId(String mCertId) {
		this.mCertId = mCertId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getmMinorFlag() {
		return mMinorFlag;
	}

	public void setmMinorFlag(String mMinorFlag) {
		this.mMinorFlag = mMinorFlag;
	}

	public String getmUsername() {
		return mUsername;
	}

	public void setmUsername(String mUsername) {
		this.mUsername = mUsername;
	}

	public String getmAuthFlag() {
		return mAuthFlag;
	}

	public void setmAuthFlag(String mAuthFlag) {
		this.mAuthFlag = mAuthFlag;
	}

	public String getmIp() {
		return mIp;
	}

	public void setmIp(String mIp) {
		this.mIp = mIp;
	}

	public String getmPan() {
		return mPan;
	}

	public void setmPan(String mPan) {
		this.mPan = mPan;
	}

	public String getmMinorCertId() {
		return mMinorCertId;
	}

	public void setmMinorCertId(String mMinorCertId) {
		this.mMinorCertId = mMinorCertId;
	}

	public String getmMinorName() {
		return mMinorName;
	}

	public void setmMinorName(String mMinorName) {
		this.mMinorName = mMinorName;
	}

	public String getmPicLife() {
		return mPicLife;
	}

	public void setmPicLife(String mPicLife) {
		this.mPicLife = mPicLife;
	}
}
