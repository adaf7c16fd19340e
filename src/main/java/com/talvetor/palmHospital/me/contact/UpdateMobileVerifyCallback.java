package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;

class UpdateMobileVerifyCallback implements UpdateCallback {

    final UpdateMobileVerifyActivity activity;

    UpdateMobileVerifyCallback(UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated() {
        // If the app-wide address still equals oldMobile, the screen offers to rebind the account;
        // otherwise it closes with RESULT_OK. oldMobile and the stored PersonalInfo must be
        // non-null here.
        if (activity.oldMobile.equals(((PalmHospitalApplication) activity.application)
                .getPersonalInfo().getAddress())) {
            activity.showUpdateBindingDialog();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onUpdateFailed(Exception e) {
        ToastUtils.showLongToast(activity, "更新失败，" + e.getMessage());
    }
}
