/*
 * Receives the appointment page URL from an asynchronous request, adds the user's URL-encoded
 * authentication as a token parameter, and opens the result in WebActivity from the owning
 * fragment. On failure it shows the exception message as a toast.
 */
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
    public void onFailure(Exception e) {
        ToastUtils.showToast(fragment.getActivity(),
                e.getMessage());
    }

    @Override
    public void onSuccess(String url) {
        try {
            // The token is joined with &, so the returned URL must already carry a query string.
            // Encoding keeps characters such as + or = intact.
            url = url + "&token=";
            url = url + URLEncoder.encode(fragment.client.getAuthentication(), "utf-8");
            Intent intent = WebActivity.createIntent(
                    fragment.getActivity(), url, "预约挂号");
            fragment.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
