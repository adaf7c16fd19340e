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
    public void onFailure(Exception paramAnonymousException) {
    }

    @Override
    public void onSuccess(String paramAnonymousString) {
        Log.d("t", paramAnonymousString);
        Intent localIntent = WebActivity.createIntentWithJoint(
                fragment.getActivity(),
                paramAnonymousString, "健康资讯", false);
        fragment.startActivity(localIntent);
    }
}
