/*
 * Logs the user in on a background task through LoginActivity's mStub, then fetches the
 * PersonalInfo with arguments 1 and 1. On success it runs the base handling, stores the info on
 * PalmHospitalApplication and passes it to startHealthPluginInit on the activity, in that order.
 * If login throws, getPersonalInfo is never called and the task ends in onException.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class LoginTask extends BaseTask {
    /**
     * This is the owning login screen. The server stub is taken from it, not injected into this
     * task.
     */
    final LoginActivity activity;
    private String userName;
    private String password;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return doLogin();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        applyPersonalInfo((PersonalInfo) t);
    }

    protected LoginTask(LoginActivity activity, Activity context, String userName, String password) {
        super(context);
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    public PersonalInfo doLogin() throws OperationFailedException, JSONException {
        // The login call's return value is ignored; only an exception from it stops the chain.
        this.activity.mStub.login(this.userName, this.password);
        return this.activity.mStub.getPersonalInfo(1, 1);
    }

    protected void applyPersonalInfo(PersonalInfo personalInfo) throws PackageManager.NameNotFoundException {
        super.onSuccess(personalInfo);
        ((PalmHospitalApplication) this.activity.getApplication()).setPersonalInfo(personalInfo);
        // The application-wide PersonalInfo is set before startHealthPluginInit, so code reached
        // from there can read it from the application.
        this.activity.startHealthPluginInit(personalInfo);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }
}
