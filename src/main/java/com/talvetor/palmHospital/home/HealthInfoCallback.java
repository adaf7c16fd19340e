/*
 * Opens the URL returned by the health information loader in WebActivity with a fixed title, first
 * logging it under tag t. Failures are ignored, so the user sees nothing when the request fails.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;

class HealthInfoCallback implements ResultCallback<String> {
    final HomeButtonsFragment fragment;

    HealthInfoCallback(HomeButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onSuccess(String url) {
        Log.d("t", url);
        Intent intent = WebActivity.createIntentWithJoint(
                fragment.getActivity(),
                url, "健康资讯", false);
        fragment.startActivity(intent);
    }
}
