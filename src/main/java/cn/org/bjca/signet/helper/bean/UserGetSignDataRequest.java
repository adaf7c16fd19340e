/*
 * Request naming a signing job by signDataJobID together with an access token; both fields have
 * getter and setter.
 */
package cn.org.bjca.signet.helper.bean;

public class UserGetSignDataRequest {
	private String accessToken;
	private String signDataJobID;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}
}
