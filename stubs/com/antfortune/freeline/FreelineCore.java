// Stand-in for Freeline's runtime, a developer tool that pushes changed code into the running app
// from a build machine; this host has no such machine, so init does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
