/*
 * Document signing completion request; the only constructor requires the access token, the
 * signature bytes are kept as the array passed in, and taskID is set-only.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuFinishRequest {
	private String accessToken;
	private byte[] signData;
	private String taskID;

	public UserSignDocuFinishRequest(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
}
