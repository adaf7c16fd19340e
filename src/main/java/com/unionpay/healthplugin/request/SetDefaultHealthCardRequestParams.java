/*
 * Holds only a card serial, the same single field as the bank and patient info request params.
 */
package com.unionpay.healthplugin.request;

/**
 * 设置默认健康卡请求参数
 */
public class SetDefaultHealthCardRequestParams {

	private String mHealthCardSerialNo;

	public String getmHealthCardSerialNo() {
		return mHealthCardSerialNo;
	}

	public void setmHealthCardSerialNo(String mHealthCardSerialNo) {
		this.mHealthCardSerialNo = mHealthCardSerialNo;
	}
}
