/*
 * Keeps session values in one private SharedPreferences file, "app_key", and reads the
 * multi-hospital flag from resources. Writes use commit, so they finish before the setter returns.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetor.palm.jiangsuplat.R;

/**
 * Values the app keeps between starts: the AES app key of the session, the chosen hospital and
 * whether it is the first launch.
 */
public class AppKeyProvider {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_key", Context.MODE_PRIVATE);
    }

    public static String getAppKey(Context context) {
        // null until setAppKey has stored a value.
        return prefs(context).getString("appKey", null);
    }

    public static String getKey(Context context) {
        return getAppKey(context);
    }

    public static void setAppKey(Context context, String key) {
        prefs(context).edit().putString("appKey", key).commit();
    }

    public static String loadHospitalCode(Context context) {
        // The hospital code is stored under the key "userName"; stored data depends on that key,
        // so it must stay.
        return prefs(context).getString("userName", null);
    }

    public static void saveHospitalCode(Context context, String hospitalCode) {
        prefs(context).edit().putString("userName", hospitalCode).commit();
    }

    public static String loadHospitalName(Context context) {
        // The hospital name is stored under the key "userId".
        return prefs(context).getString("userId", null);
    }

    public static void saveHospitalName(Context context, String hospitalName) {
        prefs(context).edit().putString("userId", hospitalName).commit();
    }

    public static boolean isMultiHospital(Context context) {
        // A build-time resource, not a stored preference.
        return context.getResources().getBoolean(R.bool.multi_hospital);
    }

    public static boolean isFirstLaunch(Context context) {
        // true until setFirstLaunch stores otherwise.
        return prefs(context).getBoolean("firstLaunch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean("firstLaunch", firstLaunch).commit();
    }

    /**
     * Writes the first-launch flag under another name.
     */
    public static void setEnabled(Context context, boolean firstLaunch) {
        setFirstLaunch(context, firstLaunch);
    }
}
