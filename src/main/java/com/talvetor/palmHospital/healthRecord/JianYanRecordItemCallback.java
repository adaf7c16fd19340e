/*
 * Handles the response for one lab record's detail screen. It stores the record on
 * JianYanRecordItemActivity, attaches the adapter for that item's result lines, and fills the
 * name, hospital and date from the item at activity.position.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.HealthRecordEntity;

class JianYanRecordItemCallback implements ResultCallback<HealthRecordEntity> {

    final JianYanRecordItemActivity activity;

    JianYanRecordItemCallback(JianYanRecordItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HealthRecordEntity healthRecordEntity) {
        // The record must be stored before the adapter is built, because JianYanRecordItemAdapter
        // reads activity.record and activity.position.
        activity.record = healthRecordEntity;
        activity.listView
                .setAdapter(new JianYanRecordItemAdapter(activity));

        activity.nameView.setText(healthRecordEntity.getDetail().getName());
        // The hospital and date come from the selected item, so activity.position must index an
        // existing item.
        activity.hospitalView.setText(healthRecordEntity.getDetail()
                .getItems().get(activity.position).getHospitalName());

        activity.dateView.setText(healthRecordEntity.getDetail()
                .getItems().get(activity.position).getDate());
    }

    /**
     * Failures are ignored, so the list and header keep their previous state.
     */
    @Override
    public void onError(Exception e) {
    }

}
