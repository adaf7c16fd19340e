/*
 * Names the card by its serial; UPGetPatientInfoParam instead carries a health card number and a
 * device uuid.
 */
package com.unionpay.healthplugin.request;

/**
 * 获取就诊人信息请求参数
 */
public class GetPatientInfoRequestParams {

	private String mHealthCardSerialNo;

	public String getmHealthCardSerialNo() {
		return mHealthCardSerialNo;
	}

	public void setmHealthCardSerialNo(String mHealthCardSerialNo) {
		this.mHealthCardSerialNo = mHealthCardSerialNo;
	}
}
