/*
 * Adds three plain strings, bound from keys of the same names, to the UPResponse status and
 * message. The healthCardNo it returns has the same name as the field that the authentication,
 * patient info and bank info params send.
 */
package com.unionpay.healthplugin.data.io.result;

import com.unionpay.healthplugin.data.io.UPResponse;

/**
 * Reply to apply card (type 4).
 */
public class UPHealthCardApplyResult extends UPResponse {

	private String healthCardNo;
	private String ats;
	private String cityCode;

	public String getHealthCardNo() {
		return healthCardNo;
	}

	public void setHealthCardNo(String healthCardNo) {
		this.healthCardNo = healthCardNo;
	}

	public String getAts() {
		return ats;
	}

	public void setAts(String ats) {
		this.ats = ats;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
