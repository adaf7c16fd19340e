/*
 * Read-only reply holding error code, message and serverSignData.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataResponse {
	private String errCode;
	private String errMsg;
	private String serverSignData;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getServerSignData() {
		return serverSignData;
	}
}
