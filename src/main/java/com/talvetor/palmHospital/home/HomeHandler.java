/*
 * Calls applyPatch on the owning HomeActivity for any message it receives; neither the what value
 * nor any other message content is checked.
 */
package com.talvetor.palmHospital.home;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
    final HomeActivity activity;
    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.applyPatch();
    }
}
