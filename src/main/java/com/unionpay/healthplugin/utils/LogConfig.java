package com.unionpay.healthplugin.utils;

import android.os.Environment;

/**
 * Switches and folders for UPLog. Logcat is on; the rotating log files are off.
 */
public final class LogConfig {

	public static boolean logcatEnabled = true;

	public static boolean fileLogEnabled = false;

	public static String logDir = Environment.getExternalStorageDirectory() + "/uphealthplugin/log";

	public static String crashDir = Environment.getExternalStorageDirectory() + "/uphealthplugin/crash";
}
