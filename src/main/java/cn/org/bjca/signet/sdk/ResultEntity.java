/*
 * Plain mutable holder of one operation's outcome. It carries the launch request code, status and
 * message, and any certificate, sign id, user ID or signed data. The strings stay null and
 * requestCode stays 0 until a setter runs.
 */
package cn.org.bjca.signet.sdk;

/**
 * 回传给宿主应用的操作结果
 */
public class ResultEntity {

	private int requestCode;
	private String cert;
	private String status;
	private String signId;
	private String msspID;
	private String signData;
	private String msg;

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getSignData() {
		return signData;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
