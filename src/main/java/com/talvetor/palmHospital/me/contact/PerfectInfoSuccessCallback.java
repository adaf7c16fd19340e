/*
 * Success handler for the personal-info screen: it shows the success toast and sets RESULT_OK
 * before finishing, so the caller gets the result; an error does nothing.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.PersonalInfo;

class PerfectInfoSuccessCallback implements ResultCallback<PersonalInfo> {

    final PerfectPresonalInfoActivity activity;

    PerfectInfoSuccessCallback(final PerfectPresonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PersonalInfo result) {
        ToastUtils.showToast(activity, activity.getResources().getString(
                R.string.perfect_personal_succeed));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
    }
}
