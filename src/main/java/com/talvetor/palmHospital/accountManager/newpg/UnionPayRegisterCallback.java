/*
 * Handles the health plugin's reply during registration on RegisterPwdSetActivity. When errorCode
 * is "10000", it fetches user info with the stored app key, without a progress dialog, and passes
 * the result to RegisterHealthCardCallback. Any other code, or an error, dismisses the init
 * progress, shows a toast and calls fallbackRegister.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.task.FetchUserInfoTask;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

class UnionPayRegisterCallback implements IUPHealthPluginCallback {
    final RegisterPwdSetActivity activity;
    final String appKey;

    UnionPayRegisterCallback(RegisterPwdSetActivity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void onResult(Bundle bundle) {
        Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode") + "\nResult:" + bundle.getParcelable("result"));
        if ("10000".equals(bundle.getString("errorCode"))) {
            // The init progress is not dismissed on this path, and RegisterHealthCardCallback
            // later finishes the activity whether the fetch succeeds or fails.
            new FetchUserInfoTask<>(this.activity, this.appKey, new RegisterHealthCardCallback(this)).setShowProgress(false).execute();
            return;
        }
        this.activity.dismissInitProgress();
        ToastUtils.showToast(this.activity, "银联sdk初始化失败");
        this.activity.fallbackRegister();
    }

    @Override
    public void onError(String errorCode, String info) {
        // errorCode and info are not read; every error takes the same route as a non-"10000"
        // result.
        this.activity.dismissInitProgress();
        ToastUtils.showToast(this.activity, "银联sdk初始化失败");
        this.activity.fallbackRegister();
    }
}
