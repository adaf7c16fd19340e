/*
 * Names the card by its serial; UPGetBankInfoParam instead carries a health card number and a
 * device uuid.
 */
package com.unionpay.healthplugin.request;

/**
 * 获取银行卡列表请求参数
 */
public class GetBankInfoRequestParams {

	private String mHealthCardSerialNo;

	public String getmHealthCardSerialNo() {
		return mHealthCardSerialNo;
	}

	public void setmHealthCardSerialNo(String mHealthCardSerialNo) {
		this.mHealthCardSerialNo = mHealthCardSerialNo;
	}
}
