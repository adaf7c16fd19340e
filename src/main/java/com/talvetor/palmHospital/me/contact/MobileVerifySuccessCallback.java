/*
 * Result handler for the personal-info update sent with a verification code: on success it shows
 * the success toast, sets RESULT_OK and closes the verify screen.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.PersonalInfo;

class MobileVerifySuccessCallback implements ResultCallback<PersonalInfo> {

    final PerfectInfoMobileVerifyActivity activity;

    MobileVerifySuccessCallback(final PerfectInfoMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PersonalInfo result) {
        ToastUtils.showToast(activity, activity.getResources().getString(R.string.perfect_personal_succeed));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Errors trigger nothing here, so the screen stays open.
     */
    @Override
    public void onError(Exception e) {
    }
}
