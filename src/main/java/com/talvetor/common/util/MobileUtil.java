package com.talvetor.common.util;

public class MobileUtil {
    /** Hides the middle four digits of an 11-digit mobile number: 138****8000. */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
