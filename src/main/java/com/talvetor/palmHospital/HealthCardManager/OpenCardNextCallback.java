/*
 * On success, starts a LoginUrlThread with the returned URL and a Handler bound to the calling
 * thread's Looper; that Looper must exist, or new Handler() throws. On failure, shows the
 * exception message as a toast.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.os.Handler;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;

class OpenCardNextCallback implements ResultCallback<String> {
    final OpenHealthCardNextActivity activity;

    OpenCardNextCallback(OpenHealthCardNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        new LoginUrlThread(this, url, new Handler()).start();
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showToast(this.activity, e.getMessage());
    }
}
