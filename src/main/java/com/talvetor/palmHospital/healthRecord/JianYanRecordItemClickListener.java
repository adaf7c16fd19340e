/*
 * Opens the detail screen for a tapped lab record. The tapped row's position becomes the index
 * that JianYanRecordItemActivity uses to pick the item.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JianYanRecordItemClickListener implements AdapterView.OnItemClickListener {

    final JianYanRecordActivity activity;

    JianYanRecordItemClickListener(JianYanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is passed as is, so it must match the index of the item in the
        // record's items list.
        Intent intent = JianYanRecordItemActivity
                .createIntent(activity, position);
        activity.startActivity(intent);
    }

}
