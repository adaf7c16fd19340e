/*
 * Receives the UnionPay plugin's health-card result while bound directly to IDCardAndFaceActivity.
 * It stores the card serial number in OpenHealthCardActivity.cachedMobile. On error code "10000"
 * it opens UnionPayOpenResultActivity with the name and ID number from the activity's views and
 * finishes the activity. Other codes and onError show a toast.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.result.ApplyHealthCardResult;

class IdCardPluginCallback implements IUPHealthPluginCallback {
    final IDCardAndFaceActivity activity;

    IdCardPluginCallback(IDCardAndFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Setting the class loader first lets the Bundle unparcel the ApplyHealthCardResult stored
        // under "result".
        bundle.setClassLoader(ApplyHealthCardResult.class.getClassLoader());
        ApplyHealthCardResult applyHealthCardResult = (ApplyHealthCardResult) bundle.get("result");
        Log.i("HealthPlugin_TEST", "getmHealthCardSerialNo:" + applyHealthCardResult.getmHealthCardSerialNo());
        OpenHealthCardActivity.cachedMobile = applyHealthCardResult.getmHealthCardSerialNo();
        Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode") + "\nResult:" + bundle.getParcelable("result"));
        if ("10000".equals(bundle.getString("errorCode"))) {
            Intent intent = new Intent(this.activity, UnionPayOpenResultActivity.class);
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_NAME", this.activity.nameView.getText().toString());
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_CARDNO", this.activity.numberView.getText().toString());
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        ToastUtils.showToast(this.activity, "银联开卡系统出现问题,请重试");
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Concatenating with "" turns a null message into the text null instead of passing null to
        // the toast.
        ToastUtils.showToast(this.activity, "" + errorMessage);
    }
}
