/*
 * Confirm handler of the update-contact dialog: it dismisses the dialog first, then asks the
 * activity to delete the contact.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactConfirmListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    UpdateContactConfirmListener(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteContact();
    }
}
