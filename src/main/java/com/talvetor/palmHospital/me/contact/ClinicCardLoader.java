/*
 * Takes the hospital id from the application's current hospital detail. It then starts
 * LoadJiuZhenKaListTask for the activity's contact, and the results go to ClinicListLoadCallback.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.LoadJiuZhenKaListTask;
import com.talvetor.server.entity.HospitalDetailEntity;

/**
 * Loads the visit cards of the screen's patient at the chosen hospital.
 */
class ClinicCardLoader {
	final ClinicListActivity activity;

	ClinicCardLoader(ClinicListActivity activity) {
		this.activity = activity;
	}

	String getHospitalId() {
		HospitalDetailEntity hospital = ((PalmHospitalApplication) activity.getApplication()).getHospitalDetail();
		return hospital.getHospitalId();
	}

	void load() {
		// The contact id is parsed as a long, so a non-numeric id throws before the task starts.
		new LoadJiuZhenKaListTask(activity, getHospitalId(), Long.parseLong(activity.contact.getId()),
				new ClinicListLoadCallback(activity)).execute();
	}
}
