/*
 * Login or registration result with access token, user name, mssp id and sign image; signImage has
 * a getter but no setter.
 */
package cn.org.bjca.signet.helper.bean;

public class LoginRegistResponse {
	private String accessToken;
	private String userName;
	private String msspID;
	private String signImage;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getSignImage() {
		return signImage;
	}
}
