/*
 * Turns a returned URL into the real-name authentication web page for LoginActivity. It appends
 * the client token and fixed query flags, opens WebActivity with request code 1 and finishes the
 * login screen. A failure only shows the exception message as a toast.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.ToastUtils;

class RealNameAuthCallback implements ResultCallback<String> {
    final LoginActivity activity;

    RealNameAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The appended part starts with & rather than ?, so it extends an existing query in
            // result. For example x?a=b becomes
            // x?a=b&token=…&needLogin=true&hasHeadBar=false&bankType=1&authType=0.
            String url = result + String.format("&token=%s&needLogin=true&hasHeadBar=false&bankType=1&authType=0", this.activity.client.getToken());
            Log.d("未加host", result);
            Intent intent = WebActivity.createIntentWithCode(this.activity, url, "实名认证", 1);
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception ex) {
        ToastUtils.showToast(this.activity, ex.getMessage());
    }
}
