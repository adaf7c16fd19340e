/*
 * Clears per-user state on the client and reads the API key from the manifest. resetAppState
 * refreshes the given ServerApi and swaps in an empty PersonalInfo. Like clearHealthCard, it asks
 * the health plugin to clear the card only when the application has an NFC adapter.
 */
package com.talvetor.server.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.unionpay.healthplugin.request.ClearHealthCardRequestParams;

public class AppUtils {
    /** 读取清单中名为 ApiKey 的 meta-data */
    public static String getApiKey(Context context) {
        // Returns "" when the package lookup fails, and null when the meta-data has no ApiKey
        // entry.
        String apikey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            apikey = appInfo.metaData.getString("ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apikey;
    }

    public static void resetAppState(ServerApi httpApi, Activity activity) {
        httpApi.refresh();
        ((PalmHospitalApplication) activity.getApplication())
                .setPersonalInfo(new PersonalInfo());

        // 解绑健康卡
        if (PalmHospitalApplication.nfcAdapter != null) {
            // Runs only with a non-null nfcAdapter; the outcome goes to ClearCardCallback, which
            // logs results and toasts errors on this activity.
            ClearHealthCardRequestParams params = new ClearHealthCardRequestParams();
            PalmHospitalApplication.healthPlugin.clearHealthCard(params, new ClearCardCallback(activity));
        }
    }

    /** 清除银联卡 二次封装*/
    public static void clearHealthCard(Activity activity){
        // Same plugin call as in resetAppState, without the refresh or PersonalInfo reset,
        // reported through ClearCardCallbackAlt.
        if (PalmHospitalApplication.nfcAdapter != null) {
            ClearHealthCardRequestParams params = new ClearHealthCardRequestParams();
            // 解绑健康卡中的银行卡
            PalmHospitalApplication.healthPlugin.clearHealthCard(params,
                    new ClearCardCallbackAlt(activity));

        }
    }
}
