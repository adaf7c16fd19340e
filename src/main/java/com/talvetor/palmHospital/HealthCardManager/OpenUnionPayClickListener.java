/*
 * Opens UnionPayOpenHealthCardActivity and passes the activity's mobile value under the extra key
 * "moblie", spelled exactly that way, so the receiving screen must read that same key.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Intent;
import android.view.View;

class OpenUnionPayClickListener implements View.OnClickListener {
    final OpenHealthCardActivity activity;

    OpenUnionPayClickListener(OpenHealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, UnionPayOpenHealthCardActivity.class);
        intent.putExtra("moblie", this.activity.mobile);
        this.activity.startActivity(intent);
    }
}
