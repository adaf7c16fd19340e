// Stand-in for SenseTime's liveness detection screen (a camera device that can't be had here).
// Without an activated licence (STService always refuses) the SDK's screens give no result: it
// returns RESULT_CANCELED with no data and writes nothing into the result folder it is given.
package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {
    public static final String EXTRA_RESULT_PATH = "com.sensetime.liveness.resultPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
