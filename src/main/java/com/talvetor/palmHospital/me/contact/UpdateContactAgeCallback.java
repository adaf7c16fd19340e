/*
 * Update result for the contact age screen: success returns RESULT_OK and closes the screen, and
 * failure shows a long toast with the exception message and keeps it open.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.util.ToastUtils;

class UpdateContactAgeCallback implements UpdateCallback {

    final UpdateContactAgeActivity activity;

    UpdateContactAgeCallback(final UpdateContactAgeActivity activity) {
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
