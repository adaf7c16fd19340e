/*
 * Dialog button handler whose click does nothing itself, so the date picked on the wheel is not
 * copied to the activity.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactAgeCancelListener implements DialogInterface.OnClickListener {

    final UpdateContactAgeActivity activity;

    UpdateContactAgeCancelListener(final UpdateContactAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
