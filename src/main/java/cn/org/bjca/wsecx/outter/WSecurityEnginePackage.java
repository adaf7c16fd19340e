package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.core.impl.SoftWSecurityEngine;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;

/**
 * Holds the app's one certificate engine, backed by the soft certificate container.
 */
public class WSecurityEnginePackage {

    /** Never null; init gives it its environment. */
    public static IWSecurityEngine constainer = new SoftWSecurityEngine();

    private static Context initContext;

    /** Sets the engine up once for an application context. */
    public static synchronized void init(Context context) {
        if (context != initContext) {
            IWSecurityEngine engine = new SoftWSecurityEngine();
            engine.setEnv(context);
            constainer = engine;
            initContext = context;
        }
    }

    public static IWSecurityEngine getConstainer() {
        return constainer;
    }

    /** The bound Bluetooth key; the soft container binds none. */
    public static ConnectionDevice getBinderDevice() {
        return null;
    }
}
