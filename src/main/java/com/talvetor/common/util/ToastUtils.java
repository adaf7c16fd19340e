/*
 * Shows short or long toasts for an activity, skipping a null activity and null or empty text; the
 * runnable is posted with runOnUiThread, so callers may be on any thread.
 */
package com.talvetor.common.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

public class ToastUtils {

    public static void showToast(Activity activity, String msg) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            final Application application = activity.getApplication();
            activity.runOnUiThread(new ShortToastRunnable(application, msg));
        }
    }

    public static void showLongToast(Activity activity, String msg) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            final Application application = activity.getApplication();
            activity.runOnUiThread(new LongToastRunnable(application, msg));
        }
    }

    /**
     * The resource is resolved first, so a resource whose text is empty shows nothing.
     */
    public static void showToast(Activity activity, int msgId) {
        if (activity != null) {
            showToast(activity, activity.getString(msgId));
        }
    }
}
