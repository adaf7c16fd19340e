/*
 * Dialog button handler that only dismisses the dialog, leaving the update-contact screen and its
 * contact as they were.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactDismissListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    UpdateContactDismissListener(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
