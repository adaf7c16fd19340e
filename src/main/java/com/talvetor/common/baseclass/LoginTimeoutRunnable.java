/*
 * Shows the login guard's error dialog with the default text, since it passes a null message.
 */
package com.talvetor.common.baseclass;

class LoginTimeoutRunnable implements Runnable {
    final BaseLoginGuardActivity activity;

    LoginTimeoutRunnable(BaseLoginGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorDialog(null);
    }

}
