/*
 * Builds patient certificate and signing endpoint URLs by appending fixed paths to a base URL
 * chosen once per instance from ENVIRONMENT_ID.
 */
package cn.org.bjca.sdk.core.values;

public final class PatientUrl extends TmsUrl {
	{
		// Runs at construction, so every getter joins its path onto the base URL picked here for
		// IDs 0 to 3.
		switch (ENVIRONMENT_ID) {
		case 0:
			this.setBaseUrl("http://203.0.113.10:8080/");
			break;

		case 1:
			this.setBaseUrl("http://192.168.135.243:8080/");
			break;

		case 2:
			this.setBaseUrl("http://203.0.113.20:8080/");
			break;

		case 3:
			this.setBaseUrl("http://www.sign-service.example/");
			break;
		// Other IDs call no setter, so the base URL keeps its prior value.
		default:
			
			break;
		}
	}
	
	public String sendSigntureResult() {
		// Paths have no leading slash because each base URL ends with one.
		return this.getBaseUrl() + "WeChatAuth/signstamp";
	}

	public String getBindDevice() {
		return this.getBaseUrl() + "patient/cert/bindCertInfo";
	}

	public String getIndexPage() {
		return this.getBaseUrl() + "patient/cert/index";
	}

	public String getVerifyP7Sign() {
		return this.getBaseUrl() + "am/bjca/verify/pkcs7";
	}

	public String revokeCert() {
		return this.getBaseUrl() + "patient/cert/cancleCert";
	}

	public String getSignRequestInfo() {
		return this.getBaseUrl() + "patient/sign/getSignInfo";
	}

	public String verifySigned() {
		return this.getBaseUrl() + "patient/sign/synVerify";
	}

}
