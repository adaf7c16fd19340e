/*
 * Holds the result of a scan-activation call, the activation code image and the device info, in
 * two plain mutable fields with no checks; either field stays null until its setter runs.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * @ClassName ScanActiveCodeBean 
 * @Description 扫码激活接口的返回参数
 *
 */
public class ScanActiveCodeBean {
	private ActiveCodeImageBean qrCode;

	private DeviceInfo devInfo;

	public ActiveCodeImageBean getQrCode() {
		return qrCode;
	}

	public void setQrCode(ActiveCodeImageBean qrCode) {
		this.qrCode = qrCode;
	}

	public DeviceInfo getDevInfo() {
		return devInfo;
	}

	public void setDevInfo(DeviceInfo devInfo) {
		this.devInfo = devInfo;
	}

}
