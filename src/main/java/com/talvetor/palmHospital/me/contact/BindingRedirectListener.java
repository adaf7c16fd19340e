/*
 * Dialog button handler that opens the binding screen, dismisses the dialog, then closes the
 * mobile-verify activity with RESULT_OK.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetor.palmHospital.me.setting.BindlingActivity;

class BindingRedirectListener implements DialogInterface.OnClickListener {

    final UpdateMobileVerifyActivity activity;

    BindingRedirectListener(final UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(BindlingActivity.createBindingIntent(activity));
        dialog.dismiss();
        // The result is set before finish so the caller that opened this screen receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
