/*
 * Background task that asks the server to send a check code to the given value, with a type number
 * chosen by the caller and the app name read from the task's context. call runs submit, which
 * always returns null, so the callback sees only success or an exception.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class SendCheckCodeTask extends BaseTask {
    @Inject
    protected ServerApi mStub;
    private int type;
    private String value;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submit();
    }

    public SendCheckCodeTask(Activity ctx, String value, int type, ResultCallback<String> callback) {
        super(ctx);
        this.value = value;
        this.type = type;
        setCallback(callback);
    }

    public String submit() throws OperationFailedException, JSONException {
        // The app name is read at send time from the task's context, not stored when the task is
        // built.
        this.mStub.sendCheckCode(this.value, this.type, DeviceUtils.getAppName(getContext()));
        return null;
    }
}
