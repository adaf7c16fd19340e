package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

/**
 * Retry button: closes the dialog, then resubmits the mobile number captured when the dialog was
 * built.
 */
class MobileVerifyRetryListener implements DialogInterface.OnClickListener {

    final UpdateMobileVerifyActivity activity;
    final String mobile;

    MobileVerifyRetryListener(final UpdateMobileVerifyActivity activity, final String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitMobile(mobile);
    }
}
