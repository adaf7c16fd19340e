/*
 * Adds three patient strings, bound from the keys "certId", "name" and "gender", to the UPResponse
 * status and message. They share their names with the mCertId, mName and mGender fields that the
 * card application sends.
 */
package com.unionpay.healthplugin.data.io.result;

import com.unionpay.healthplugin.data.io.UPResponse;

/**
 * Reply to patient info (type 5).
 */
public class UPGetPatientInfoResult extends UPResponse {

	private String certId;
	private String name;
	private String gender;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
