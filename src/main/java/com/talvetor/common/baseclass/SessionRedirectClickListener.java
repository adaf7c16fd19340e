/*
 * Button handler for the session guard's alert: opens LoginActivity with error code -2 through the
 * activity, then dismisses the dialog.
 */
package com.talvetor.common.baseclass;

import android.content.DialogInterface;

class SessionRedirectClickListener implements DialogInterface.OnClickListener {
	final BaseSessionGuardActivity activity;

	SessionRedirectClickListener(BaseSessionGuardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.redirectToLogin(-2);
		dialog.dismiss();
	}

}
