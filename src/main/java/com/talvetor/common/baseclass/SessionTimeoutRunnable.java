/*
 * Shows the session guard's alert with the default text by passing a null message.
 */
package com.talvetor.common.baseclass;

class SessionTimeoutRunnable implements Runnable {
	final BaseSessionGuardActivity activity;

	SessionTimeoutRunnable(BaseSessionGuardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showErrorDialog(null);
	}

}
