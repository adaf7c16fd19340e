/*
 * Task that calls ServerApi.synchronizeJiuZhenKa with the patientId and cardId given to the
 * constructor and returns the resulting JiuZhenKaEntity list. onSuccess casts the Object result
 * back to a List before deliverResult forwards it to BaseTask.onSuccess. onException adds nothing
 * to the base handling.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

public class LoadJiuZhenKaByIdTask extends BaseTask {
    private long cardId;
    @Inject
    ServerApi mStub;
    private String patientId;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadById();
    }

    public LoadJiuZhenKaByIdTask(Activity ctx, String patientId, long cardId, ResultCallback<List<JiuZhenKaEntity>> callback) {
        super(ctx);
        this.patientId = patientId;
        this.cardId = cardId;
        setCallback(callback);
    }

    public List<JiuZhenKaEntity> loadById() throws OperationFailedException, JSONException {
        return this.mStub.synchronizeJiuZhenKa(this.patientId, this.cardId);
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // Casting to the raw List checks only that the result is a List; the entries are not
        // checked against JiuZhenKaEntity here.
        deliverResult((List) result);
    }

    protected void deliverResult(List<JiuZhenKaEntity> result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }
}
