/*
 * Pass-through to DeviceInfoUtils.getDeviceId for the device identifier.
 */
package cn.org.bjca.sdk.core.utils;

import android.content.Context;

import cn.org.bjca.signet.helper.utils.DeviceInfoUtils;

/**
 * 通用工具
 */
public class CommUtils {

	public static String getDeviceId(Context context) {
		return DeviceInfoUtils.getDeviceId(context);
	}
}
