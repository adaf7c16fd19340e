/*
 * Opens the real-name authentication web page after registration on RegisterPwdSetActivity. It
 * appends the client token and fixed flags to the returned URL, including isAgree=1 on top of the
 * flags used at login. It then starts WebActivity with request code 1 and finishes the screen;
 * failures show a toast.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.ToastUtils;

class RegisterRealNameAuthCallback implements ResultCallback<String> {
    final RegisterPwdSetActivity activity;

    RegisterRealNameAuthCallback(RegisterPwdSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // Starts with &, so result's own query is extended; for example x?a=b becomes
            // x?a=b&token=…&bankType=1&authType=0&isAgree=1.
            String url = result + String.format("&token=%s&needLogin=true&hasHeadBar=false&bankType=1&authType=0&isAgree=1", this.activity.client.getToken());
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
