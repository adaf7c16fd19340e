/*
 * Task that looks up a DeptGroup through ServerApi.getHealthCardDetail using the id captured in
 * the constructor, which also registers an untyped ResultCallback. call() returns fetchEntity()'s
 * value as an Object. The stub comes only from field injection, so it must be injected before
 * call() runs.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DeptGroup;
import com.talvetor.server.exception.OperationFailedException;

import javax.inject.Inject;

import org.json.JSONException;

public class GetEntityTask extends BaseTask {
    @Inject
    protected ServerApi stub;
    private String id;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchEntity();
    }

    public GetEntityTask(Activity context, String id, ResultCallback callback) {
        super(context);
        this.id = id;
        setCallback(callback);
    }

    public DeptGroup fetchEntity() throws OperationFailedException, JSONException {
        return this.stub.getHealthCardDetail(this.id);
    }
}
