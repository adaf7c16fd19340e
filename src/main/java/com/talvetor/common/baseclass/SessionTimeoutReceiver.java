/*
 * Relays the login-timeout broadcast to the session guard with the optional "message" extra; a
 * missing extra arrives as null and gets the default text.
 */
package com.talvetor.common.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SessionTimeoutReceiver extends BroadcastReceiver {
	final BaseSessionGuardActivity activity;

	SessionTimeoutReceiver(BaseSessionGuardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		activity.showErrorDialog(message);
	}
}
