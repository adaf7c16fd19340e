package com.talvetor.palmHospital.intelligentDiagnose;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.SymptomEntity;

/**
 * One triage step: no choice yet lists the organs, an organ lists its symptoms, a symptom starts
 * the diagnosis and an answered question goes on with it. Errors are shown by the base task.
 */
class TriageTask extends BaseTask<Object> {
    final OrganChooseActivity activity;
    final Object choice;
    @Inject
    ServerApi mStub;
    @Inject
    Application mApplication;

    TriageTask(OrganChooseActivity activity, Object choice) {
        super(activity);
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public Object call() throws Exception {
        String hospitalId = ((PalmHospitalApplication) mApplication).getHospitalDetail().getHospitalId();
        if (choice instanceof OrganEntity) {
            return mStub.getSymptomsByOrgan((OrganEntity) choice);
        } else if (choice instanceof SymptomEntity) {
            return mStub.diagnoseBySymptom((SymptomEntity) choice, hospitalId);
        } else if (choice instanceof DiagnoseEntity) {
            return mStub.saveDiagnose((DiagnoseEntity) choice, hospitalId);
        }
        return mStub.getOrgans();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        activity.show(result);
    }
}
