/*
 * Carries the five strings of an internal authentication request, one for each argument and JSON
 * key of buildInternalAuthMessage, which omits nulls. The fields are those of
 * UPExternalAuthenticationParam without mMac.
 */
package com.unionpay.healthplugin.data.param;

/**
 * Fields of the internal authentication request (type 3).
 */
public class UPInternalAuthenticationParam {

	private String mRawData;
	private String mChallenges;
	/**
	 * Held and sent as a string, so a value such as "01" keeps its leading zero.
	 */
	private String mKeyVersion;
	private String mHealthCardNo;
	private String mDeviceUuid;

	public String getmRawData() {
		return mRawData;
	}

	public void setmRawData(String mRawData) {
		this.mRawData = mRawData;
	}

	public String getmChallenges() {
		return mChallenges;
	}

	public void setmChallenges(String mChallenges) {
		this.mChallenges = mChallenges;
	}

	public String getmKeyVersion() {
		return mKeyVersion;
	}

	public void setmKeyVersion(String mKeyVersion) {
		this.mKeyVersion = mKeyVersion;
	}

	public String getmHealthCardNo() {
		return mHealthCardNo;
	}

	public void setmHealthCardNo(String mHealthCardNo) {
		this.mHealthCardNo = mHealthCardNo;
	}

	public String getmDeviceUuid() {
		return mDeviceUuid;
	}

	public void setmDeviceUuid(String mDeviceUuid) {
		this.mDeviceUuid = mDeviceUuid;
	}
}
