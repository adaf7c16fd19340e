/*
 * Signing request with access token, signAlgo, job id, hashData and signParame. Only the token and
 * job id can be read back; the algorithm, hash and parameters are set-only.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataRequest {
	private String accessToken;
	private String signAlgo;
	private String signDataJobID;
	private String hashData;
	private String signParame;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setSignAlgo(String signAlgo) {
		this.signAlgo = signAlgo;
	}

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public void setHashData(String hashData) {
		this.hashData = hashData;
	}

	public void setSignParame(String signParame) {
		this.signParame = signParame;
	}
}
