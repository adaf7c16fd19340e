/*
 * Read-only pair of error code and message from a bug report reply.
 */
package cn.org.bjca.signet.helper.bean;

public class ReportBugResponse {
	private String errCode;
	private String errMsg;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
