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
    private String mobile = "";
    private String code = "";
    private String password = "";

    @Inject
    private ServerApi mServerStub;
    public ResetPasswordTask(Activity ctx, String mobile, String code, String password) {
        super(ctx);
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }
    public void setListener(ResetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public E call() throws OperationFailedException, JSONException {
        this.mServerStub.resetPassword(this.code, this.password, this.mobile);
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
