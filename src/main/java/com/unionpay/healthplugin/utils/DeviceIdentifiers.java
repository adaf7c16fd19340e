package com.unionpay.healthplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device identifiers sent with init. Apps get no IMEI on current Android, so the device id
 * is ANDROID_ID, or else a random id kept in the plugin's own preferences file (not the card
 * store, which clearHealthCard empties). Current Android also hides the MAC address and reports
 * 02:00:00:00:00:00, which is used when none can be read.
 */
public final class DeviceIdentifiers {

	private static String imei = null;

	private static String macAddress = null;

	public static synchronized void init(Context context) {
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(imei)) {
				SharedPreferences sp = context.getSharedPreferences("uppreference_device", Context.MODE_PRIVATE);
				imei = sp.getString("device_id", "");
				if (TextUtils.isEmpty(imei)) {
					imei = UUID.randomUUID().toString().replace("-", "");
					SharedPrefsEditorUtils.apply(sp.edit().putString("device_id", imei));
				}
			}
		}
		if (TextUtils.isEmpty(macAddress)) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				macAddress = wifi.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(macAddress)) {
				macAddress = "02:00:00:00:00:00";
			}
		}
	}

	public static synchronized String getImei() {
		return imei;
	}

	public static synchronized String getMacAddress() {
		return macAddress;
	}
}
