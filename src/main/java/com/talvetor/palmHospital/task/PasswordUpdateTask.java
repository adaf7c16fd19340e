package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class PasswordUpdateTask<T> extends BaseTask<T> {
    private String account;
    @Inject
    private ServerApi mStub;
    private String password;

    public PasswordUpdateTask(Activity ctx, String account, String password, ResultCallback<T> callback) {
        super(ctx);
        this.account = account;
        this.password = password;
        setCallback(callback);
    }

    @Override
    public T call() throws OperationFailedException, JSONException {
        this.mStub.updateNameAndIdentityNo(this.account, this.password);
        return null;
    }

    @Override
    protected void onSuccess(T result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }
}
