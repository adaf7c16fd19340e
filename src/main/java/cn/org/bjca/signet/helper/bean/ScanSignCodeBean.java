/*
 * Scanned code content: operType is read-only, while data can be read and replaced.
 */
package cn.org.bjca.signet.helper.bean;

public class ScanSignCodeBean {
	private String operType;
	private String data;

	public String getOperType() {
		return operType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
