/*
 * Result handler for saving personal info: success opens the mobile verify step with the info
 * captured at construction, and errors are ignored.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.PersonalInfo;

class PerfectInfoSaveCallback implements ResultCallback<String> {

    final PerfectPresonalInfoActivity activity;
    final PersonalInfo info;

    PerfectInfoSaveCallback(final PerfectPresonalInfoActivity activity, final PersonalInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onResult(String result) {
        activity.openMobileVerify(info);
    }

    @Override
    public void onError(Exception e) {
    }
}
