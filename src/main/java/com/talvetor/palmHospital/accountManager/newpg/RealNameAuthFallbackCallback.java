/*
 * Same web-page step as the direct real-name callback, but reached from LoginResultCallback when
 * the group icon is empty, with the activity taken through parent.activity. It appends only the
 * token, needLogin and hasHeadBar flags, opens WebActivity with request code 1 and finishes the
 * login screen. Failures show a toast.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.ToastUtils;

class RealNameAuthFallbackCallback implements ResultCallback<String> {
    final LoginResultCallback parent;

    RealNameAuthFallbackCallback(LoginResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // Starts with &, so it joins result's existing query; for example x?a=b becomes
            // x?a=b&token=…&needLogin=true&hasHeadBar=false.
            String url = result + String.format("&token=%s&needLogin=true&hasHeadBar=false", this.parent.activity.client.getToken());
            Log.d("未加host", result);
            Intent intent = WebActivity.createIntentWithCode(this.parent.activity, url, "实名认证", 1);
            this.parent.activity.startActivity(intent);
            this.parent.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception ex) {
        ToastUtils.showToast(this.parent.activity, ex.getMessage());
    }
}
