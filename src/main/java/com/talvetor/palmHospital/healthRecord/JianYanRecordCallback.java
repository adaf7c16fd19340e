/*
 * Handles the lab-record list response. On success it stores the record, attaches a
 * JianYanRecordAdapter and fills the patient name. On failure it shows the error message as a
 * toast.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.server.entity.HealthRecordEntity;

class JianYanRecordCallback implements ResultCallback<HealthRecordEntity> {

    final JianYanRecordActivity activity;

    JianYanRecordCallback(JianYanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HealthRecordEntity healthRecordEntity) {
        // The record must be stored before the adapter is created, because the adapter's getCount
        // and getView read activity.record.
        activity.record = healthRecordEntity;
        activity.listView.setAdapter(new JianYanRecordAdapter(activity));
        activity.nameView
                .setText(healthRecordEntity.getDetail().getName());
        // The hospital name is taken from the first item only; an empty items list leaves it blank.
        if (!healthRecordEntity.getDetail().getItems().isEmpty()) {
            activity.hospitalView.setText(healthRecordEntity.getDetail()
                    .getItems().get(0).getHospitalName());
        }
    }

    @Override
    public void onError(Exception e) {
        // Shows the exception's message in a toast; nothing else on the screen changes.
        ToastUtils.showToast(activity, e.getMessage());
    }

}
