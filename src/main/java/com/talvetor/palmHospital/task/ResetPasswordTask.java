/*
 * Resets the password for a mobile number. call() sends the mobile, check code and new password to
 * ServerApi.resetPassword and always returns null, so onSuccess receives null whatever E is.
 * onSuccess then runs the base handling, shows the reset-success toast and notifies the listener
 * if one was set.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class ResetPasswordTask<E> extends BaseTask<E> {
    private ResetPasswordListener listener = null;
    private String password = "";
    private String mobile = "";
    private String checkCode = "";

    @Inject
    private ServerApi mServerStub;
    public ResetPasswordTask(Activity ctx, String password, String mobile, String checkCode) {
        super(ctx);
        this.password = password;
        this.mobile = mobile;
        this.checkCode = checkCode;
    }
    public void setListener(ResetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public E call() throws OperationFailedException, JSONException {
        // Arguments go as mobile, checkCode, password, while the constructor takes password first,
        // so keep the order straight when editing either.
        this.mServerStub.resetPassword(this.mobile, this.checkCode, this.password);
        return null;
    }

    @Override
    protected void onSuccess(E result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        Activity ctx = getActivity();
        ToastUtils.showToast(ctx, R.string.tasks_pwd_reset_success);
        if (this.listener != null) {
            this.listener.onComplete();
        }
    }
}
