/*
 * Joins all messages, each followed by a space, and logs them at error level.
 */
package cn.org.bjca.sdk.core.utils;

import android.util.Log;

/**
 * 错误日志
 */
public class Logs {

	public static void e(String tag, String... msgs) {
		StringBuilder sb = new StringBuilder();
		for (String msg : msgs) {
			sb.append(msg).append(' ');
		}
		Log.e(tag, sb.toString());
	}
}
