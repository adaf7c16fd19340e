/*
 * Update result for the contact sex screen: success returns RESULT_OK and closes the screen, and
 * failure shows a long toast with the exception message.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.util.ToastUtils;

class UpdateContactSexCallback implements UpdateCallback {

    final UpdateContactSexActivity activity;

    UpdateContactSexCallback(final UpdateContactSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onUpdateFailed(Exception e) {
        ToastUtils.showLongToast(activity, "更新失败，" + e.getMessage());
    }
}
