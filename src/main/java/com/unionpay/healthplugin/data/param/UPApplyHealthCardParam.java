/*
 * Holds the fourteen string fields of the card application as the plugin sends it, each set and
 * read on its own with no checks. Each field matches, without its m prefix, an argument and JSON
 * key of UPHealthPluginMessageFactory.buildApplyCardMessage. That builder drops any argument that
 * is null, so a field left unset is absent from the request rather than sent as null.
 */
package com.unionpay.healthplugin.data.param;

/**
 * Fields of the apply card request (type 4).
 */
public class UPApplyHealthCardParam {

	/**
	 * Whether mPan or mPicLife is filled depends on mAuthFlag, as ApplyHealthCardRequestParams
	 * states.
	 */
	private String mPan;
	private String mPicLife;
	private String mMinorFlag;
	private String mMinorCertId;
	private String mMinorName;
	private String mCertId;
	private String mName;
	private String mGender;
	private String mAuthFlag;
	private String mMobile;
	/**
	 * Called mUserId here but mUsername in ApplyHealthCardRequestParams.
	 */
	private String mUserId;
	private String mIp;
	/**
	 * ApplyHealthCardRequestParams has no counterpart for this field, for mClientPackageName or
	 * for mUserId.
	 */
	private String mDeviceUuid;
	private String mClientPackageName;

	public String getmPan() {
		return mPan;
	}

	public void setmPan(String mPan) {
		this.mPan = mPan;
	}

	public String getmPicLife() {
		return mPicLife;
	}

	public void setmPicLife(String mPicLife) {
		this.mPicLife = mPicLife;
	}

	public String getmMinorFlag() {
		return mMinorFlag;
	}

	public void setmMinorFlag(String mMinorFlag) {
		this.mMinorFlag = mMinorFlag;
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

	public String getmAuthFlag() {
		return mAuthFlag;
	}

	public void setmAuthFlag(String mAuthFlag) {
		this.mAuthFlag = mAuthFlag;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmIp() {
		return mIp;
	}

	public void setmIp(String mIp) {
		this.mIp = mIp;
	}

	public String getmDeviceUuid() {
		return mDeviceUuid;
	}

	public void setmDeviceUuid(String mDeviceUuid) {
		this.mDeviceUuid = mDeviceUuid;
	}

	public String getmClientPackageName() {
		return mClientPackageName;
	}

	public void setmClientPackageName(String mClientPackageName) {
		this.mClientPackageName = mClientPackageName;
	}
}
