/*
 * Task that returns the DeptSection from ServerApi.getExamineRecords for the patientId and docId
 * given to the constructor. The constructor also registers a raw ResultCallback. call() delegates
 * to fetchDetail and returns its value as an Object. The injected stub is never set by the
 * constructor, so injection must precede call().
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DeptSection;
import com.talvetor.server.exception.OperationFailedException;

import javax.inject.Inject;

import org.json.JSONException;

public class GetDetailTask extends BaseTask {
    String patientId;
    String docId;
    @Inject
    protected ServerApi stub;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchDetail();
    }

    public GetDetailTask(Activity context, String patientId, String docId, ResultCallback callback) {
        super(context);
        this.patientId = patientId;
        this.docId = docId;
        setCallback(callback);
    }

    public DeptSection fetchDetail() throws OperationFailedException, JSONException {
        return this.stub.getExamineRecords(this.patientId, this.docId);
    }
}
