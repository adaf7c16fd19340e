/*
 * Boolean result handler for the update-contact screen: any result, whether true, false or null,
 * sets RESULT_OK and closes the screen; errors do nothing.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;

class UpdateContactResultCallback implements ResultCallback<Boolean> {

    final UpdateContactActivity activity;

    UpdateContactResultCallback(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {

    }
};
