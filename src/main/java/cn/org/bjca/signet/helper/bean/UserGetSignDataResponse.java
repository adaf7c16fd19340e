/*
 * Reply describing a signing job: error code and message, sign type, client name, memo,
 * algoPolicy, job id, the data and its dataType. Only signDataJobID and data have setters; every
 * other field is read-only through this class.
 */
package cn.org.bjca.signet.helper.bean;

public class UserGetSignDataResponse {
	private String errCode;
	private String errMsg;
	private String signType;
	private String clientName;
	private String memo;
	private String algoPolicy;
	private String signDataJobID;
	private String data;
	private String dataType;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getSignType() {
		return signType;
	}

	public String getClientName() {
		return clientName;
	}

	public String getMemo() {
		return memo;
	}

	public String getAlgoPolicy() {
		return algoPolicy;
	}

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDataType() {
		return dataType;
	}
}
