// Stand-in for Baidu's statistics service (StatService; its SDK is a jar of Baidu's own, not on
// Maven Central): onResume and onPause of a page. No statistics are sent from here; the page is
// logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onResume(Context context) {
        Log.d("StatService", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("StatService", "onPause " + context.getClass().getSimpleName());
    }
}
