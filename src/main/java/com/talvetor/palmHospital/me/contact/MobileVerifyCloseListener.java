package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog, then closes the mobile-verify screen with
 * RESULT_OK; setResult comes before finish so the caller receives it.
 */
class MobileVerifyCloseListener implements DialogInterface.OnClickListener {

    final UpdateMobileVerifyActivity activity;

    MobileVerifyCloseListener(final UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
