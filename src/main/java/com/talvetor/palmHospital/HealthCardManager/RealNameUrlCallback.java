/*
 * Turns the URL returned by GetRecordTask into the real-name web page and opens it in WebActivity
 * with the activity's patient. On failure it shows the exception message as a toast.
 */
package com.talvetor.palmHospital.HealthCardManager;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;

/**
 * Opens the real-name page at the returned URL with the same parameters as the contact list's
 * open-card button.
 */
class RealNameUrlCallback implements ResultCallback<String> {
    final HealthCardManagerActivity activity;

    RealNameUrlCallback(HealthCardManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The suffix starts with "&", so it is appended straight onto the returned string. The
        // channel id is sent as the token.
        String url = result + String.format("&token=%s&needLogin=true&hasHeadBar=false&bankType=1&authType=0",
                PalmHospitalApplication.channelId);
        // The patientId parameter is added only when the activity holds a non-empty id. It is
        // still passed to WebActivity either way.
        if (!DeviceUtils.isEmpty(activity.patientId)) {
            url += "&patientId=" + activity.patientId;
        }
        activity.startActivity(WebActivity.createIntentWithPatient(activity, url, "实名认证", activity.patientId));
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showToast(activity, e.getMessage());
    }
}
