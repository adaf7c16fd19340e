/*
 * A process-wide singleton holds the init flag and the device uuid, and it answers whether a
 * network is connected and what the SDK level is. The flag and the uuid are set through separate
 * calls, so a reader may see one updated before the other.
 */
package com.unionpay.healthplugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The device session with the plugin server. It lives in memory only, so a new process starts
 * uninitialized and clearing the card store leaves it alone.
 */
public final class DeviceInfoStore {

	/**
	 * Created lazily by the first getInstance call, then shared.
	 */
	private static DeviceInfoStore instance = null;

	private Context context;

	private boolean initialized = false;

	private String deviceUuid = null;

	private DeviceInfoStore(Context context) {
		// Only the application context is kept, so the static instance does not keep a passed-in
		// Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later arguments are ignored.
	 */
	public static synchronized DeviceInfoStore getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoStore(context);
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both lead to false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public synchronized boolean isInitialized() {
		return initialized;
	}

	public synchronized void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public synchronized String getDeviceUuid() {
		return deviceUuid;
	}

	public synchronized void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}
}
