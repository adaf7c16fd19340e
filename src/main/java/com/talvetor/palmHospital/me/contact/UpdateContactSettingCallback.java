/*
 * Update result for the set-as-default action: success shows a confirmation toast, hides the
 * set-default button, returns RESULT_OK and closes the screen; failure only shows a toast.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.view.View;

import com.talvetor.common.util.ToastUtils;

class UpdateContactSettingCallback implements UpdateCallback {

    final UpdateContactActivity activity;

    UpdateContactSettingCallback(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated() {
        ToastUtils.showToast(activity, "设置成功");
        activity.setDefaultButton.setVisibility(View.GONE);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onUpdateFailed(Exception e) {
        ToastUtils.showToast(activity, "设置失败");
    }
};
