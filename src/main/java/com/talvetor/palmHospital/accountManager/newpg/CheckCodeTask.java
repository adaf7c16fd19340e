/*
 * Runs a server check of a verification code for a phone number and type as a background task, and
 * reports the outcome through the given ResultCallback. call() delegates to checkCode(), which
 * yields true as soon as verifyCheckCode returns; a rejected code comes back as the thrown
 * exception, never as false.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class CheckCodeTask extends BaseTask {
    private String code;
    private String phone;
    private int type;
    @Inject
    ServerApi mStub;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return checkCode();
    }

    public CheckCodeTask(Activity activity, String phone, String code, int type, ResultCallback<Boolean> callback) {
        super(activity);
        this.phone = phone;
        this.code = code;
        this.type = type;
        setCallback(callback);
    }

    public Boolean checkCode() throws OperationFailedException, JSONException {
        this.mStub.verifyCheckCode(this.phone, this.code, this.type);
        return true;
    }
}
