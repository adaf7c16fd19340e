/*
 * Runnable that shows its stored message as a long toast with the application context; ToastUtils
 * builds it and posts it to the UI thread.
 */
package com.talvetor.common.util;

import android.app.Application;
import android.widget.Toast;

final class LongToastRunnable
        implements Runnable {

    final String message;
    final Application application;

    @Override
    public void run() {
        Toast.makeText(application, message, Toast.LENGTH_LONG).show();
    }

    LongToastRunnable(Application application, String message) {
        this.application = application;
        this.message = message;
    }
}
