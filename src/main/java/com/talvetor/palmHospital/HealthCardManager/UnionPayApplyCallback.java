/*
 * Handles the plugin's answer to a health card application. The name and ID number are captured at
 * click time so the result screen can show them. Both the result path and the error path close the
 * progress dialog that the click opened.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.util.ToastUtils;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * Result of the bank-card application: "10000" shows the opened card, anything else a toast.
 */
class UnionPayApplyCallback implements IUPHealthPluginCallback {
    final UnionPayOpenHealthCardActivity activity;
    final String name;
    final String idNo;

    UnionPayApplyCallback(UnionPayOpenHealthCardActivity activity, String name, String idNo) {
        this.activity = activity;
        this.name = name;
        this.idNo = idNo;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Closed before the code is checked, so the dialog never outlives the answer.
        activity.dismissProgressDialog();
        if ("10000".equals(bundle.getString("errorCode"))) {
            Intent intent = new Intent(activity, UnionPayOpenResultActivity.class);
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_NAME", name);
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_CARDNO", idNo);
            activity.startActivity(intent);
            // The apply screen finishes after the result screen starts, so Back from the result
            // screen skips the form.
            activity.finish();
            return;
        }
        ToastUtils.showToast(activity, "银联开卡系统出现问题,请重试");
    }

    @Override
    public void onError(String errorCode, String errorDesc) {
        activity.dismissProgressDialog();
        // Concatenating with "" turns a null description into the text "null" instead of throwing.
        ToastUtils.showToast(activity, "" + errorDesc);
    }
}
