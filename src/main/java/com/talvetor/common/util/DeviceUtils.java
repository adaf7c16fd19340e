/*
 * Static device helpers: a null-or-empty string check, the app's label from the package manager,
 * and the Wi-Fi IPv4 address as dotted text, which getLocalIp builds by passing the connection's
 * int address to intToIp.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;

public class DeviceUtils {
    // 是否为空
    public static boolean isEmpty(String text) {
        if ((text == null) || ("".equals(text))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager()
                .getApplicationLabel(applicationInfo).toString();
    }

    /**
     * Any failure, such as a missing Wi-Fi service, leaves the empty string as the result.
     */
    public static String getLocalIp(Context context) {
        String ip = "";
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ip = intToIp(ipAddress);
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }
        return ip;
    }

    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

}
