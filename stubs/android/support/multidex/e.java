// Stand-in for the multidex library's MultiDexApplication under its shrunk name
// (android.support.multidex.e): installs the secondary dex files before the app starts (see
// android.support.a.a).
package android.support.multidex;

import android.app.Application;
import android.content.Context;

public class e extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.a.a.a(this);
    }
}
