/*
 * Update result for the contact mobile screen: success returns RESULT_OK and finishes, and failure
 * shows a long toast with the exception message and leaves the screen open.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.util.ToastUtils;

class UpdateContactMobileCallback implements UpdateCallback {

    final UpdateContactMobileActivity activity;

    UpdateContactMobileCallback(final UpdateContactMobileActivity activity) {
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
