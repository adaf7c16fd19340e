/*
 * Doctor-side endpoints, each formed by appending a doctor path to a base URL copied from a
 * PatientUrl.
 */
package cn.org.bjca.sdk.core.values;

/**
 * 医生端业务地址，与患者端同一服务
 */
public final class DoctorUrl extends TmsUrl {
	{
		// Runs after TmsUrl's field initializer, so the PatientUrl base replaces the BASE_URL
		// default.
		this.setBaseUrl(new PatientUrl().getBaseUrl());
	}

	public String getBindDevice() {
		return this.getBaseUrl() + "doctor/cert/bindCertInfo";
	}

	public String getIndexPage() {
		return this.getBaseUrl() + "doctor/cert/index";
	}

	public String revokeCert() {
		return this.getBaseUrl() + "doctor/cert/cancleCert";
	}

	public String getSignRequestInfo() {
		return this.getBaseUrl() + "doctor/sign/getSignInfo";
	}

	public String verifySigned() {
		return this.getBaseUrl() + "doctor/sign/synVerify";
	}
}
