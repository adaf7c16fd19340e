/*
 * Task that asks ServerApi.getH5Url for the String belonging to the int id given to the
 * constructor. call() returns fetchRecord() and, like it, declares only JSONException. The
 * callback is registered with setCallback.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;

import javax.inject.Inject;

import org.json.JSONException;

public class GetRecordTask extends BaseTask {
    int id;
    @Inject
    protected ServerApi stub;

    @Override
    public Object call() throws JSONException {
        return fetchRecord();
    }

    public GetRecordTask(Activity context, int id, ResultCallback callback) {
        super(context);
        this.id = id;
        setCallback(callback);
    }

    public String fetchRecord() throws JSONException {
        return this.stub.getH5Url(this.id);
    }
}
