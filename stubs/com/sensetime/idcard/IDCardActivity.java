// Stand-in for SenseTime's ID-card scan screen (a camera device that can't be had here). Without an
// activated licence (STService always refuses) the SDK's screens give no result: it returns
// RESULT_CANCELED with no data.
package com.sensetime.idcard;

import android.app.Activity;
import android.os.Bundle;

public class IDCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
