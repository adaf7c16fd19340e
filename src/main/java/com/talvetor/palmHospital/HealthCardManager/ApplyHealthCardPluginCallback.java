/*
 * Handles the UnionPay plugin's reply to the application sent by ApplyHealthCardCallback, and
 * reaches the screen through that callback's activity. Error code "10000" opens
 * UnionPayOpenResultActivity with the entered name and ID number and closes the current screen.
 * Any other code, or an onError call, ends in a toast.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.result.ApplyHealthCardResult;

class ApplyHealthCardPluginCallback implements IUPHealthPluginCallback {
    final ApplyHealthCardCallback callback;

    ApplyHealthCardPluginCallback(ApplyHealthCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The class loader must be set before the Bundle is read, or the ApplyHealthCardResult
        // parcelable cannot be rebuilt from it.
        bundle.setClassLoader(ApplyHealthCardResult.class.getClassLoader());
        ApplyHealthCardResult applyHealthCardResult = (ApplyHealthCardResult) bundle.get("result");
        Log.i("HealthPlugin_TEST", "getmHealthCardSerialNo:" + applyHealthCardResult.getmHealthCardSerialNo());
        // The serial number goes into the static OpenHealthCardActivity.cachedMobile, shared with
        // that screen, before the error code is checked.
        OpenHealthCardActivity.cachedMobile = applyHealthCardResult.getmHealthCardSerialNo();
        Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode") + "\nResult:" + bundle.getParcelable("result"));
        if ("10000".equals(bundle.getString("errorCode"))) {
            Intent intent = new Intent(this.callback.activity, UnionPayOpenResultActivity.class);
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_NAME", this.callback.activity.nameView.getText().toString());
            intent.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_CARDNO", this.callback.activity.numberView.getText().toString());
            this.callback.activity.startActivity(intent);
            this.callback.activity.finish();
            // Returning here keeps the failure toast below from also showing after success.
            return;
        }
        ToastUtils.showToast(this.callback.activity, "银联开卡系统出现问题,请重试");
    }

    @Override
    public void onError(String error, String message) {
        ToastUtils.showToast(this.callback.activity, "" + message);
    }
}
