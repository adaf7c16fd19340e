/*
 * Dialog button handler that only dismisses the dialog, leaving the mobile-verify screen open and
 * its result untouched.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class MobileVerifyDismissListener implements DialogInterface.OnClickListener {

    final UpdateMobileVerifyActivity activity;

    MobileVerifyDismissListener(final UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
