/*
 * Receives the department section for the record screen, stores it on JianChaRecordItemActivity
 * and fills that screen's five text views from the section detail and the item at
 * activity.position.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.DeptSection;

class JianChaRecordItemCallback implements ResultCallback<DeptSection> {

    final JianChaRecordItemActivity activity;

    JianChaRecordItemCallback(JianChaRecordItemActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(DeptSection deptSection) {
        // The record is stored first so the activity holds the same data its views show.
        activity.record = deptSection;

        activity.nameView.setText(deptSection.getSectionDetail().getName());
        // activity.position must index an existing item, or get throws. The views are filled from
        // the item's title, doctor name, department and avatar URL, in that order.
        activity.hospitalView.setText(deptSection.getSectionDetail()
                .getItems().get(activity.position).getTitle());

        activity.dateView.setText(deptSection.getSectionDetail()
                .getItems().get(activity.position).getDoctorName());

        activity.conclusionView.setText(deptSection.getSectionDetail()
                .getItems().get(activity.position).getDepartment());

        activity.doctorView.setText(deptSection.getSectionDetail()
                .getItems().get(activity.position).getAvatarUrl());
    }

    @Override
    public void onError(Exception e) {
        // Errors are only printed, so the views keep whatever text they had.
        e.printStackTrace();
    }

}
