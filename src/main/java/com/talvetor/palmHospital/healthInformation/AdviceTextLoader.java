/*
 * Fetches the text of one hospital article by its id in the background and hands the string to the
 * ResultCallback given to the constructor.
 */
package com.talvetor.palmHospital.healthInformation;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseProgressTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class AdviceTextLoader extends BaseProgressTask {
    int adviceId;
    /**
     * Set by injection, not by the constructor; call() needs it in place before the task runs.
     */
    @Inject
    ServerApi mStub;

    @Override
    public Object call() throws OperationFailedException,
            JSONException {
        return fetchText();
    }

    public AdviceTextLoader(Activity activity, int adviceId,
                            ResultCallback<String> callback) {
        super(activity);

        this.adviceId = adviceId;
        setCallback(callback);
    }

    public String fetchText() throws OperationFailedException,
            JSONException {
        return mStub.getHospitalArticle(adviceId);
    }
}
