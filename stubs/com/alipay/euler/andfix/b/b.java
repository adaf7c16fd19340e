// Stand-in for AndFix's PatchManager under its shrunk name (com.alipay.euler.andfix.b.b):
// a(String) is init(appVersion), a() is loadPatch().
package com.alipay.euler.andfix.b;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;

public class b extends PatchManager {
    public b(Context context) {
        super(context);
    }

    public void a(String appVersion) {
        init(appVersion);
    }

    public void a() {
        loadPatch();
    }
}
