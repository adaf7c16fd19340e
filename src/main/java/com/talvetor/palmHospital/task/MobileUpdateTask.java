/*
 * Background task that replaces the account's mobile on the server with the given number, sending
 * the check code along with it. call returns null after the update, so the callback sees either a
 * null success or an OperationFailedException or JSONException thrown from call.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class MobileUpdateTask<T> extends BaseTask<T> {
    private String mobile;
    @Inject
    private ServerApi mStub;
    private String checkCode;

    public MobileUpdateTask(Activity ctx, String mobile, String checkCode, ResultCallback<T> callback) {
        super(ctx);
        this.mobile = mobile;
        this.checkCode = checkCode;
        setCallback(callback);
    }

    @Override
    public T call() throws OperationFailedException, JSONException {
        // The server's reply is not kept; success only means no exception was thrown.
        this.mStub.updateMobile(this.mobile, this.checkCode);
        return null;
    }

    @Override
    protected void onSuccess(T result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }
}
