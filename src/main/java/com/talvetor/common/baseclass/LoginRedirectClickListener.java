/*
 * Button handler for the login guard's alert: it sends the user to LoginActivity with error code
 * -2, then dismisses the dialog.
 */
package com.talvetor.common.baseclass;

import android.content.DialogInterface;

class LoginRedirectClickListener implements DialogInterface.OnClickListener {
    final BaseLoginGuardActivity activity;

    LoginRedirectClickListener(BaseLoginGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.redirectToLogin(-2);
        dialog.dismiss();
    }

}
