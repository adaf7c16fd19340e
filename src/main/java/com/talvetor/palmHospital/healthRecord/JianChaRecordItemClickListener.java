/*
 * Opens JianChaRecordItemActivity for a tapped row and passes it only the row's position.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JianChaRecordItemClickListener implements AdapterView.OnItemClickListener {
	final JianChaRecordActivity activity;

	JianChaRecordItemClickListener(JianChaRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = JianChaRecordItemActivity.createIntent(activity, position);
		activity.startActivity(intent);
	}
}
