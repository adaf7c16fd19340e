/*
 * Background task that sends a new name and identity number for the account to the injected server
 * API. call discards the server's reply and returns null, so the callback set in the constructor
 * sees only a null success or an OperationFailedException or JSONException thrown from call.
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

public class NameAndIdentityUpdateTask<T> extends BaseTask<T> {
    private String name;
    @Inject
    private ServerApi mStub;
    private String identityNo;

    public NameAndIdentityUpdateTask(Activity ctx, String name, String identityNo, ResultCallback<T> callback) {
        super(ctx);
        this.name = name;
        this.identityNo = identityNo;
        setCallback(callback);
    }

    @Override
    public T call() throws OperationFailedException, JSONException {
        this.mStub.updateNameAndIdentityNo(this.name, this.identityNo);
        return null;
    }

    @Override
    protected void onSuccess(T result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }
}
