/*
 * Retries the clinic card load by calling load on the activity's cardLoader again when a
 * ReloadView fires onReload.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.palmHospital.view.OnReloadListener;
import com.talvetor.palmHospital.view.ReloadView;

class ClinicListCallback implements OnReloadListener {
	final ClinicListActivity activity;

	ClinicListCallback(ClinicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReload(ReloadView failedView) {
		activity.cardLoader.load();
	}

}
