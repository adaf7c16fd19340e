/*
 * Receives the outcome of AppUtils.clearHealthCard, with the same handling as ClearCardCallback:
 * results are logged and errors are toasted on the activity.
 */
package com.talvetor.server.config;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * 清除健康卡中银行卡的回调
 */
final class ClearCardCallbackAlt implements IUPHealthPluginCallback {
    final Activity activity;

    ClearCardCallbackAlt(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle bundle) {
        // String.valueOf prints a missing result as "null" instead of throwing.
        Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode") + "\nResult:" + String.valueOf(bundle.getParcelable("result")));
    }

    @Override
    public void onError(String errorCode, String errorDesc) {
        ToastUtils.showToast(activity, "" + errorDesc);
    }
}
