/*
 * Receives the DeptSection for JianChaRecordActivity and fills the activity's list and header from
 * it.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.DeptSection;

class JianChaRecordCallback implements
		ResultCallback<DeptSection> {
	final JianChaRecordActivity activity;

	JianChaRecordCallback(JianChaRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(DeptSection result) {
		// Stored before the adapter is attached, so the activity already holds the result when the
		// list is drawn.
		activity.record = result;
		activity.listView.setAdapter(new JianChaRecordAdapter(activity));
		activity.nameView.setText(result.getSectionDetail().getName());
		// The first record's hospital; an empty list leaves the header blank.
		if (!result.getSectionDetail().getDoctorList().isEmpty()) {
			activity.hospitalView.setText(result.getSectionDetail().getDoctorList().get(0)
					.getTitle());
		}
	}

	/**
	 * Failures are ignored, and the screen stays as laid out.
	 */
	@Override
	public void onException(Exception exception) {

	}
}
