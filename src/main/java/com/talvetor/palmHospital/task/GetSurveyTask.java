/*
 * Task that loads the SurveyEntity for the current hospital. fetchSurvey reads the hospital id
 * from the injected Application and passes it, with 0, to ServerApi.getSurvey. onSuccess casts the
 * result to SurveyEntity and hands it to deliverResult, which forwards it to BaseTask.onSuccess.
 * onException only defers to the base class.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class GetSurveyTask extends BaseTask {
    @Inject
    private Application mApplication;
    @Inject
    ServerApi mStub;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchSurvey();
    }

    public GetSurveyTask(Activity ctx, ResultCallback<SurveyEntity> callback) {
        super(ctx);
        setCallback(callback);
    }

    public SurveyEntity fetchSurvey() throws OperationFailedException, JSONException {
        // The cast requires the injected Application to be a PalmHospitalApplication, and
        // getHospitalDetail() must already return a value, since its id is read here.
        return this.mStub.getSurvey(((PalmHospitalApplication) this.mApplication).getHospitalDetail().getHospitalId(), 0);
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        deliverResult((SurveyEntity) result);
    }

    protected void deliverResult(SurveyEntity result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }
}
