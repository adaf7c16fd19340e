// Stand-in for the multidex library's MultiDexApplication: installs the secondary dex files before
// the app starts (see MultiDex).
package android.support.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
