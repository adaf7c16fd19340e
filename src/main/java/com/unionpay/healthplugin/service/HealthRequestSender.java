/*
 * Starts a RequestTask for a PluginTask through TaskRunner and reports results to the one
 * registered ResponseListener. RequestTask reads healthClient and listener directly, hence their
 * package visibility.
 */
package com.unionpay.healthplugin.service;

import android.content.Context;
import android.os.Bundle;

import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.TaskRunner;

import java.io.IOException;

public final class HealthRequestSender {
	private DeviceInfoStore deviceInfo;
	HealthPluginClient healthClient; 
	ResponseListener listener;
	private Context context;

	public HealthRequestSender(Context context) {
		this.context = context;
		deviceInfo = DeviceInfoStore.getInstance(context);
		healthClient = HealthPluginClient.getInstance(this.context);
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * If TaskRunner.execute throws IOException, the listener gets resp 10001 and msg error_network
	 * on the calling thread; with no listener the failure is only printed.
	 */
	public void sendRequest(PluginTask request, Object... param) {
		try {
			TaskRunner.execute(new RequestTask(this, request), param);
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				Bundle bundle = new Bundle();
				bundle.putString("resp", "10001");
				bundle.putString("msg", "error_network");
				listener.onResponse(request, bundle);
			}
		}
	}
}
