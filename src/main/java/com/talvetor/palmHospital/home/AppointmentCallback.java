package com.talvetor.palmHospital.home;

import android.content.Intent;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.ToastUtils;

import java.net.URLEncoder;

class AppointmentCallback implements ResultCallback<String> {
    final HomeButtonsFragment fragment;

    AppointmentCallback(HomeButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception paramAnonymousException) {
        ToastUtils.showToast(fragment.getActivity(),
                paramAnonymousException.getMessage());
    }

    @Override
    public void onSuccess(String paramAnonymousString) {
        try {
            paramAnonymousString = paramAnonymousString + "&token=";
            String str2 = URLEncoder.encode(fragment.client.getAuthentication(), "utf-8");
            String str1 = str2;
            paramAnonymousString = paramAnonymousString + str1;
            Intent localIntent = WebActivity.createIntent(
                    fragment.getActivity(), paramAnonymousString, "预约挂号");
            fragment.startActivity(localIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
