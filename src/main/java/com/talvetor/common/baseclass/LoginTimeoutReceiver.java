/*
 * Receives the login-timeout broadcast and forwards its optional "message" extra to the owning
 * activity's error dialog.
 */
package com.talvetor.common.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginTimeoutReceiver extends BroadcastReceiver {
    final BaseLoginGuardActivity activity;

    LoginTimeoutReceiver(BaseLoginGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A missing extra yields null, which showErrorDialog replaces with the default text.
        String message = intent.getStringExtra("message");
        activity.showErrorDialog(message);
    }
}
