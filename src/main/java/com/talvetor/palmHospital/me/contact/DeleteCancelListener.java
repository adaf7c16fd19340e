/*
 * Negative-button handler of the contact delete dialog; it dismisses the dialog through the
 * fragment's deleteDialog field rather than the dialog passed in.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final CappedContactListFragment fragment;

    DeleteCancelListener(CappedContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteDialog.dismiss();
    }
}
