/*
 * Holds the two strings that buildPatientInfoMessage writes as "healthCardNo" and "deviceUuid".
 * That JSON has the same shape as the bank info message.
 */
package com.unionpay.healthplugin.data.param;

/**
 * Fields of the patient info request (type 5).
 */
public class UPGetPatientInfoParam {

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
