/*
 * Decides where LoginActivity goes once a DeptGroup arrives. A non-empty group icon opens
 * HomeActivity and closes the login screen. An empty one starts a GetRecordTask with argument 2,
 * whose result goes to RealNameAuthFallbackCallback. A failure only shows the exception message as
 * a toast.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.entity.DeptGroup;

class LoginResultCallback implements ResultCallback<DeptGroup> {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeptGroup result) {
        if (!DeviceUtils.isEmpty(result.getGroupIcon())) {
            Intent intent = new Intent(this.activity, HomeActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // The login screen stays open on this path; RealNameAuthFallbackCallback finishes it after
        // it opens the web page.
        new GetRecordTask(this.activity, 2, new RealNameAuthFallbackCallback(this)).execute();
    }

    @Override
    public void onException(Exception ex) {
        ToastUtils.showToast(this.activity, ex.getMessage());
    }
}
