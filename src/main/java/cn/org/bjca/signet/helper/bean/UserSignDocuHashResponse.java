/*
 * Read-only response fields with no setters or constructor, so values can only be filled by
 * reflection, such as the Gson decoding in HTTPUtils.postRequest.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuHashResponse {
	private String errCode;
	private String errMsg;
	private String hash;
	private String serverSignData;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getHash() {
		return hash;
	}

	public String getServerSignData() {
		return serverSignData;
	}
}
