/*
 * Opens HealthCardManagerActivity from the home fragment when the health card side image is
 * tapped; HomeFragment.findViews attaches this listener to it.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.view.View;

import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;

class HealthCardClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HealthCardClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), HealthCardManagerActivity.class);
        fragment.startActivity(intent);
    }
}
