package com.talvetor.common.util;

import android.os.Build;

/**
 * A Utility class to test build versions.
 */
public class BuildUtils {

    /**
     * @return true if the build version is KitKat ({@link android.os.Build.VERSION_CODES#KITKAT}
     * ) or Later. False otherwise.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
