/*
 * Carries the six strings of init, one for each argument and JSON key of buildInitMessage, which
 * leaves out any that is null. Nothing here checks or formats a value; each setter stores what it
 * is given.
 */
package com.unionpay.healthplugin.data.param;

/**
 * Fields of the init request (type 1).
 */
public class UPHealthPluginInitParam {

	private String mClientPackageName;
	private String mClientHash;
	/**
	 * A string, not a number; DeviceInfoStore.getSdkVersion gives the API level in this form, for
	 * example "30".
	 */
	private String mSdkVersion;
	private String mIMEI;
	private String mMacAddress;
	private String mUserId;

	public String getmClientPackageName() {
		return mClientPackageName;
	}

	public void setmClientPackageName(String mClientPackageName) {
		this.mClientPackageName = mClientPackageName;
	}

	public String getmClientHash() {
		return mClientHash;
	}

	public void setmClientHash(String mClientHash) {
		this.mClientHash = mClientHash;
	}

	public String getmSdkVersion() {
		return mSdkVersion;
	}

	public void setmSdkVersion(String mSdkVersion) {
		this.mSdkVersion = mSdkVersion;
	}

	public String getmIMEI() {
		return mIMEI;
	}

	public void setmIMEI(String mIMEI) {
		this.mIMEI = mIMEI;
	}

	public String getmMacAddress() {
		return mMacAddress;
	}

	public void setmMacAddress(String mMacAddress) {
		this.mMacAddress = mMacAddress;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}
}
