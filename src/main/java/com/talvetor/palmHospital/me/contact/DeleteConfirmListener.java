/*
 * Positive-button handler of the contact delete dialog; a click dismisses the dialog held in the
 * fragment's deleteDialog field.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CappedContactListFragment fragment;

    DeleteConfirmListener(CappedContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteDialog.dismiss();
    }
}
