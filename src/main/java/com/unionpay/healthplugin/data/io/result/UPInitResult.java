/*
 * Adds one string to UPResponse, a device uuid of the same name as the one DeviceInfoStore keeps
 * and the later params send.
 */
package com.unionpay.healthplugin.data.io.result;

import com.unionpay.healthplugin.data.io.UPResponse;

/**
 * Reply to init (type 1).
 */
public class UPInitResult extends UPResponse {

	private String deviceUuid;

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}
}
