/*
 * Background task that asks the injected server API for user info keyed by the given value. The
 * server call's return value is dropped and call always returns null, so the callback set in the
 * constructor learns only that the call finished or failed.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;

import org.json.JSONException;

import com.google.inject.Inject;

public class FetchUserInfoTask<E> extends BaseTask<E> {
    @Inject
    private ServerApi mServerStub;
    private String value = "";

    public FetchUserInfoTask(Activity ctx, String value, ResultCallback callback) {
        super(ctx);
        this.value = value;
        setCallback(callback);
    }

    @Override
    public E call() throws JSONException {
        this.mServerStub.fetchUserInfo(this.value);
        return null;
    }

    @Override
    protected void onSuccess(E result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }
}
