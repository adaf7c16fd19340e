/*
 * Carries an auth code and an app id; only appId can be read back through a getter.
 */
package cn.org.bjca.signet.helper.bean;

public class ActiveCodeImageBean {
	private String autCode;
	private String appId;

	public void setAutCode(String autCode) {
		this.autCode = autCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
