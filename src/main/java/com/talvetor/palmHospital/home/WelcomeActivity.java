/*
 * Shows the welcome layout and starts VersionCheckTask. It also offers package-level helpers to
 * show or hide an SDK-initialisation progress dialog and to fetch the user entity through
 * GetEntityTask, whose result goes to WelcomeUserCallback.
 */
package com.talvetor.palmHospital.home;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.client.ServerClientImpl;

public class WelcomeActivity extends BaseLoginGuardActivity {

    @Inject
    Application mApplication;
    @Inject
    ServerApi mStub;
    /**
     * Not read or changed in this class.
     */
    boolean initDone = false;
    Handler handler = new WelcomeHandler(this);

    @Inject
    ServerClientImpl client;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_welcome_activity);
        
        VersionCheckTask task = new VersionCheckTask(this, this);
        task.execute();
    }

    /**
     * A new dialog is created on every call, and the field keeps only the latest one.
     */
    final void showInitDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("银联sdk初始化中,请稍后...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideInitDialog() {
        // The null check covers a call made before showInitDialog has ever run.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    
    final void initSdk() {
        // The second argument is passed as null, and the result goes to WelcomeUserCallback.
        GetEntityTask task = new GetEntityTask(this, null,
                new WelcomeUserCallback(WelcomeActivity.this));
        task.execute();
    }

}
