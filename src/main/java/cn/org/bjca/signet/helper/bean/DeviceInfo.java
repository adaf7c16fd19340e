/*
 * Device facts nested in ParamAutoLoginRequest: imei, imsi, OS version, device name, Wi-Fi SSID
 * and app version. Only imei and wifiSSID have getters; the other four fields are set-only through
 * this class.
 */
package cn.org.bjca.signet.helper.bean;

public class DeviceInfo {
	private String imei;
	private String imsi;
	private String osVersion;
	private String deviceName;
	private String wifiSSID;
	private String appVersion;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
