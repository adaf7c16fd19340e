package com.talvetor.palmHospital.accountManager.newpg;

import com.talvetor.common.baseclass.ResultCallback;

/**
 * When the code check passes, moves on to password setup with the mobile and the entered code.
 * onException does nothing, so the user stays here.
 */
class RegisterCheckCodeCallback implements ResultCallback<Boolean> {
    final RegisterCheckCodeActivity activity;

    RegisterCheckCodeCallback(RegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        this.activity.startActivity(RegisterPwdSetActivity.createIntent(this.activity, this.activity.mobile, this.activity.inputCode));
        this.activity.finish();
    }

    @Override
    public void onException(Exception ex) {
    }
}
