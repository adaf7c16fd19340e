/*
 * Personal-info result handler for the mobile-edit screen: any successful result, including null,
 * sets RESULT_OK and closes the screen, and errors are ignored.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.PersonalInfo;

class UpdateContactMobileResultCallback implements ResultCallback<PersonalInfo> {

    final UpdateContactMobileActivity activity;

    UpdateContactMobileResultCallback(final UpdateContactMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PersonalInfo result) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
    }
}
