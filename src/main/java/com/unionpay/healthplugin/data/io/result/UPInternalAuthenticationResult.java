/*
 * Adds only a mac string to the status and message inherited from UPResponse; the external
 * authentication request has a field of the same name.
 */
package com.unionpay.healthplugin.data.io.result;

import com.unionpay.healthplugin.data.io.UPResponse;

/**
 * Reply to internal authentication (type 3).
 */
public class UPInternalAuthenticationResult extends UPResponse {

	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
