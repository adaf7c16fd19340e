package com.talvetor.palmHospital.me;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

/**
 * Saves the profile (with the check code of a new mobile, or null), then reads it back and keeps
 * it on the application.
 */
public class UpdatePersonalInfoTask extends BaseTask<PersonalInfo> {
    @Inject
    private ServerApi mStub;
    private final PersonalInfo info;
    private final String checkCode;

    public UpdatePersonalInfoTask(Activity activity, PersonalInfo info, String checkCode,
            ResultCallback<PersonalInfo> callback) {
        super(activity);
        this.info = info;
        this.checkCode = checkCode;
        setCallback(callback);
    }

    @Override
    public PersonalInfo call() throws Exception {
        mStub.uploadPersonalInfo(getActivity(), info, checkCode);
        PersonalInfo updated = mStub.getPersonalInfo(1, 1);
        ((PalmHospitalApplication) getActivity().getApplication()).setPersonalInfo(updated);
        return updated;
    }
}
