/*
 * Final step of a signing job, carrying the access token, the signature and the job id, each with
 * getter and setter.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataFinishRequest {
	private String accessToken;
	private String signature;
	private String signDataJobID;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}
}
