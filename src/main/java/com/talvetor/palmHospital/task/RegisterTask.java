/*
 * Registers a new account and signs it in. doRegister calls register, login and getPersonalInfo on
 * the injected ServerApi in that order, and the returned PersonalInfo becomes the task result.
 * deliverResult first runs BaseTask.onSuccess, then stores the info in PalmHospitalApplication,
 * shows the success toast and notifies the optional RegisterListener. The constructor registers no
 * ResultCallback.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class RegisterTask extends BaseTask {
    @Inject
    private Application mApplication;
    @Inject
    private ServerApi mServerStub;

    private RegisterListener listener = null;
    private String mobile = "";
    private String password = "";
    private String checkCode = "";

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return doRegister();
    }

    public RegisterTask(Activity ctx, String password, String mobile, String checkCode) {
        super(ctx);
        this.password = password;
        this.mobile = mobile;
        this.checkCode = checkCode;
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }
    public PersonalInfo doRegister() throws OperationFailedException, JSONException {
        // An exception from register propagates out and skips login and getPersonalInfo; likewise,
        // an exception from login skips fetching the profile.
        this.mServerStub.register(this.mobile, this.password, this.checkCode);
        this.mServerStub.login(this.mobile, this.password);
        return this.mServerStub.getPersonalInfo(1, 1);
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        deliverResult((PersonalInfo) result);
    }

    protected void deliverResult(PersonalInfo result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        PalmHospitalApplication application = (PalmHospitalApplication) this.mApplication;
        application.setPersonalInfo(result);

        Activity ctx = getActivity();
        ToastUtils.showToast(ctx, R.string.tasks_register_success);

        // The listener is optional and stays null unless setListener was called before the task
        // succeeds.
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }
}
