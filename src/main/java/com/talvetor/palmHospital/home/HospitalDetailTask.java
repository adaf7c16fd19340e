/*
 * Fetches the hospital detail through the owning HomeActivity's mStub as the result of a
 * BaseAsyncTask. The task is built with a separate Activity context and the given callback.
 */
package com.talvetor.palmHospital.home;

import android.app.Activity;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class HospitalDetailTask extends
        BaseAsyncTask {
    final HomeActivity activity;

    /**
     * Gets the task result by delegating to fetchHospitalDetail. OperationFailedException and
     * JSONException propagate to BaseAsyncTask unchanged.
     */
    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchHospitalDetail();
    }

    protected HospitalDetailTask(HomeActivity activity, Activity context,
                                 ResultCallback callback) {
        super(context);
        this.activity = activity;
        setCallback(callback);
    }

    public HospitalDetailEntity fetchHospitalDetail()
            throws OperationFailedException, JSONException {
        return this.activity.mStub.getHospitalDetail();
    }
}
