/*
 * Dialog button handler that closes the dialog and sends the user back to login. First it finishes
 * every tracked activity that is neither already finishing nor a LoginActivity. Then it starts
 * LoginActivity from the callback's activity.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;

class BackToLoginListener implements DialogInterface.OnClickListener {
    final ApplyHealthCardCallback callback;

    BackToLoginListener(ApplyHealthCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Activities already finishing are skipped, and so is any LoginActivity, which is kept for
        // CLEAR_TOP to reuse.
        for (Activity activity : PalmHospitalApplication.activities) {
            if (!(activity.isFinishing() || (activity instanceof LoginActivity))) {
                activity.finish();
            }
        }
        Intent intent = new Intent(this.callback.activity, LoginActivity.class);
        // CLEAR_TOP brings an existing LoginActivity in the task forward and clears everything
        // above it, instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.callback.activity.startActivity(intent);
    }
}
