/*
 * Background task that fetches the patch configuration string from the injected server API and
 * hands it to the callback. call runs fetchPatchConfig; onSuccess casts the result to String and
 * goes through deliverResult, which a subclass can override before the base success handling runs.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;

public class GetPatchConfigTask extends BaseTask {
    @Inject
    protected ServerApi mStub;

    @Override
    public Object call() {
        return fetchPatchConfig();
    }

    public GetPatchConfigTask(Activity ctx, ResultCallback<String> callback) {
        super(ctx);
        setCallback(callback);
    }

    public String fetchPatchConfig() {
        return this.mStub.getPatchConfig();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // The cast holds because call returns only what getPatchConfig gives, a String or null.
        deliverResult((String) result);
    }

    protected void deliverResult(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }
}
