/*
 * Dialog button handler for IDCardAndFaceActivity that closes the dialog and then finishes the
 * activity, so the screen ends along with the dialog.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final IDCardAndFaceActivity activity;

    DismissAndFinishListener(IDCardAndFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
