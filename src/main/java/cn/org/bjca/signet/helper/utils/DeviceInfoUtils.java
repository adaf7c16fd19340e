/*
 * Static readers of device facts from Android settings, telephony, Wi-Fi and Build. getDeviceId
 * and getMobile turn a null result into an empty string. getMobile and getWifiSSID also turn any
 * exception into an empty string, so a missing permission or service yields "" instead of an
 * error.
 */
package cn.org.bjca.signet.helper.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;

/**
 * 设备信息。设备标识参与本地存储密钥的计算，须稳定且不抛异常
 */
public class DeviceInfoUtils {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Null becomes "", so callers always get a non-null string. An empty value is still
		// returned as a normal result.
		return id == null ? "" : id;
	}

	public static String getMobile(Context context) {
		try {
			// The cast and the call both sit inside the try, so a missing telephony service or a
			// refused permission ends in "".
			String line1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return line1 == null ? "" : line1;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOSVersion() {
		// The prefix constant is joined directly to the release string; no separator is added
		// here.
		return ParamConst.ANDROID_OS + Build.VERSION.RELEASE;
	}

	public static String getName() {
		return Build.MODEL;
	}

	public static String getWifiSSID(Context context) {
		try {
			// The Wi-Fi service comes from the application context. A null service or null
			// connection info throws inside the try and yields "".
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
		} catch (Exception e) {
			return "";
		}
	}
}
