/*
 * Click handler that opens HomeActivity from the health card manager and then finishes the
 * manager, so Back from home does not return to it.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Intent;
import android.view.View;

import com.talvetor.palmHospital.home.HomeActivity;

class BackToHomeListener implements View.OnClickListener {
    final HealthCardManagerActivity activity;

    BackToHomeListener(HealthCardManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
