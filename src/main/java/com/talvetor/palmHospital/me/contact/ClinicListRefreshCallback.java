/*
 * Handles a refreshed clinic card list the same way as ClinicListLoadCallback, except that the
 * cards are not passed to updatePreferences.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

class ClinicListRefreshCallback implements ResultCallback<List<JiuZhenKaEntity>> {
	final ClinicListActivity activity;

	ClinicListRefreshCallback(ClinicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<JiuZhenKaEntity> data) {

		if (data != null) {
			activity.entities = (ArrayList<JiuZhenKaEntity>) data;
			activity.refreshList();
		} else {
			activity.entities = null;
			activity.refreshList();
		}
	}

	/**
	 * A failure clears the list exactly like a null result and then redraws it.
	 */
	@Override
	public void onFailure(Exception e) {
		activity.entities = null;
		activity.refreshList();
	}

}
