package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

/**
 * Confirm button: closes the dialog, then submits the new mobile with the code captured when the
 * dialog was built.
 */
class MobileUpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateMobileVerifyActivity activity;
    final String verifyCode;

    MobileUpdateConfirmListener(final UpdateMobileVerifyActivity activity, final String verifyCode) {
        this.activity = activity;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitMobile(verifyCode);
    }
}
