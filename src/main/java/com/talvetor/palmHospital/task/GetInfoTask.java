/*
 * Task that loads a HealthRecordEntity through ServerApi.getTestRecords for the patientId and
 * recordId passed to the constructor, which also registers an untyped ResultCallback. call()
 * simply returns fetchInfo(). The stub is filled only by field injection, so injection must happen
 * before the task is run.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.HealthRecordEntity;
import com.talvetor.server.exception.OperationFailedException;

import javax.inject.Inject;

import org.json.JSONException;

public class GetInfoTask extends BaseTask {
    String patientId;
    String recordId;
    @Inject
    protected ServerApi stub;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchInfo();
    }

    public GetInfoTask(Activity context, String patientId, String recordId, ResultCallback callback) {
        super(context);
        this.patientId = patientId;
        this.recordId = recordId;
        setCallback(callback);
    }

    public HealthRecordEntity fetchInfo() throws OperationFailedException, JSONException {
        return this.stub.getTestRecords(this.patientId, this.recordId);
    }
}
