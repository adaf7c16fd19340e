/*
 * Puts the group icon string from a DeptGroup result into HealthRecordActivity's health card view;
 * a failure changes nothing.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.DeptGroup;

class HealthRecordSummaryCallback implements ResultCallback<DeptGroup> {
	final HealthRecordActivity activity;

	HealthRecordSummaryCallback(HealthRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(DeptGroup result) {
		activity.healthCardView.setText(result.getGroupIcon());
	}

	@Override
	public void onException(Exception exception) {

	}
}
