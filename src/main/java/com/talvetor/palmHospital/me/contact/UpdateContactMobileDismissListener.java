/*
 * Dialog button handler that only dismisses the dialog; the mobile-edit screen stays open with its
 * text unchanged.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactMobileDismissListener implements DialogInterface.OnClickListener {

    final UpdateContactMobileActivity activity;

    UpdateContactMobileDismissListener(final UpdateContactMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
