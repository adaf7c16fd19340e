/*
 * Ends the registration path reached through UnionPayRegisterCallback. Whatever the result, it
 * opens OpenHealthCardActivity and finishes RegisterPwdSetActivity. On failure it also shows the
 * exception message, after finish(), using the finishing activity as the toast context.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;

class RegisterHealthCardCallback implements ResultCallback {
    final UnionPayRegisterCallback parent;

    RegisterHealthCardCallback(UnionPayRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        Intent intent = new Intent(this.parent.activity, OpenHealthCardActivity.class);
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
    }

    @Override
    public void onException(Exception ex) {
        Intent intent = new Intent(this.parent.activity, OpenHealthCardActivity.class);
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
        ToastUtils.showToast(this.parent.activity, ex.getMessage());
    }
}
