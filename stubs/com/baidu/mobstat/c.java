// Stand-in for Baidu's statistics service (StatService under its shrunk name c): a(Context) is
// onResume, b(Context) onPause of a page. No statistics are sent from here; the page is logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class c {
    public static void a(Context context) {
        Log.d("StatService", "onResume " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.d("StatService", "onPause " + context.getClass().getSimpleName());
    }
}
