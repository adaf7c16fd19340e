/*
 * Holds the two strings that buildBankInfoMessage writes as "healthCardNo" and "deviceUuid". That
 * JSON has the same shape as the patient info message.
 */
package com.unionpay.healthplugin.data.param;

/**
 * Fields of the bank info request (type 6).
 */
public class UPGetBankInfoParam {

	private String mHealthCardNo;
	private String mDeviceUuid;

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
