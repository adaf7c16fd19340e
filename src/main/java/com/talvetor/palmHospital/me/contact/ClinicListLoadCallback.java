/*
 * Receives the clinic card load for ClinicListActivity. Cards go through updatePreferences, become
 * the activity's list and are redrawn; null data and failure both clear the list and then redraw
 * it.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

class ClinicListLoadCallback implements ResultCallback<List<JiuZhenKaEntity>> {
	final ClinicListActivity activity;

	ClinicListLoadCallback(ClinicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<JiuZhenKaEntity> data) {
		if (data != null) {
			activity.updatePreferences(data);
			// The cast requires the result to be an ArrayList.
			activity.entities = (ArrayList<JiuZhenKaEntity>) data;
			activity.refreshList();
		} else {
			activity.entities = null;
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(Exception e) {
		activity.entities = null;
		activity.refreshList();
	}
}
