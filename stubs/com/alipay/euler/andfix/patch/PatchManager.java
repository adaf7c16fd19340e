// Stand-in for AndFix's PatchManager (hot patching by swapping method bodies in the ART runtime,
// which a JVM host can't do). It keeps the patch files as AndFix does: init drops the patches of
// another app version, addPatch copies a patch into files/apatch, loadPatch lists the kept ones.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PatchManager {
    private final Context context;
    private final File patchDir;

    public PatchManager(Context context) {
        this.context = context;
        this.patchDir = new File(context.getFilesDir(), "apatch");
    }

    public void init(String appVersion) {
        patchDir.mkdirs();
        SharedPreferences prefs = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
        if (!String.valueOf(appVersion).equals(prefs.getString("version", null))) {
            for (File file : patchDir.listFiles()) {
                file.delete();
            }
            prefs.edit().putString("version", appVersion).commit();
        }
    }

    public void loadPatch() {
        File[] patches = patchDir.listFiles();
        Log.i("PatchManager", "patches kept: " + (patches == null ? 0 : patches.length));
    }

    public void addPatch(String path) throws IOException {
        File source = new File(path);
        patchDir.mkdirs();
        Files.copy(source.toPath(), new File(patchDir, source.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        loadPatch();
    }
}
