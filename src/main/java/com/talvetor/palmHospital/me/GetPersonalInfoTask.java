/*
 * Background task that loads the account's profile with getPersonalInfo(1, 1). The base task hands
 * the result to the callback given at construction.
 */
package com.talvetor.palmHospital.me;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

/**
 * Fetches the account's profile.
 */
public class GetPersonalInfoTask extends BaseTask<PersonalInfo> {
    @Inject
    private ServerApi mStub;

    public GetPersonalInfoTask(Activity activity, ResultCallback<PersonalInfo> callback) {
        super(activity);
        // The callback is set here, so it is in place before the task can be executed.
        setCallback(callback);
    }

    @Override
    public PersonalInfo call() throws Exception {
        return mStub.getPersonalInfo(1, 1);
    }
}
