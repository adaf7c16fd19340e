package com.talvetor.palmHospital.HealthCardManager;

import android.view.View;

import com.talvetor.palmHospital.task.GetRecordTask;

/**
 * Opens the real-name page (type 2) to bind a bank card to the patient.
 */
class RealNameBindClickListener implements View.OnClickListener {
    final HealthCardManagerActivity activity;

    RealNameBindClickListener(HealthCardManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new GetRecordTask(activity, 2, new RealNameUrlCallback(activity)).execute();
    }
}
