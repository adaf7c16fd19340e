/*
 * Changes the user's password on the server as a background task owned by ModifyPwdActivity.
 * call() sends the old and new password through the injected ServerApi and returns null. onSuccess
 * then runs the base handling, shows the success string resource as a toast and finishes the
 * activity. A server error skips all of this and goes to BaseTask's exception handling.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class ModifyPwdTask extends BaseTask {
    final ModifyPwdActivity activity;
    @Inject
    private ServerApi mStub;
    private String newPassword;
    private String oldPassword;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return doModifyPassword();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        // Casting the null that doModifyPassword returns to String never throws, so this path is
        // always taken after a successful call.
        showSuccessAndFinish((String) t);
    }

    protected ModifyPwdTask(ModifyPwdActivity activity, Activity context, String oldPassword, String newPassword) {
        super(context);
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    protected void showSuccessAndFinish(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // The toast uses getActivity() as its context, while the text is read from the owning
        // activity's resources.
        ToastUtils.showToast(getActivity(), this.activity.getString(R.string.modify_password_success));
        this.activity.finish();
    }

    public String doModifyPassword() throws OperationFailedException, JSONException {
        this.mStub.modifyPassword(this.oldPassword, this.newPassword);
        return null;
    }
}
