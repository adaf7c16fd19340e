package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.ContactEntity;

/**
 * Once the check code has gone to the patient's new mobile, opens the verify step for it.
 */
class MobileCodeSentCallback implements ResultCallback<String> {
    final UpdateContactMobileActivity activity;
    final String mobile;
    final String oldMobile;
    final ContactEntity contact;

    MobileCodeSentCallback(UpdateContactMobileActivity activity, String mobile, String oldMobile, ContactEntity contact) {
        this.activity = activity;
        this.mobile = mobile;
        this.oldMobile = oldMobile;
        this.contact = contact;
    }

    @Override
    public void onSuccess(String result) {
        activity.startActivityForResult(UpdateMobileVerifyActivity.createIntent(activity, mobile, oldMobile, contact), 11);
    }
}
