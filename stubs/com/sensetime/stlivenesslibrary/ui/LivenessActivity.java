// Stand-in for SenseTime's liveness detection screen (a camera device that can't be had here): it
// takes the one photo that the camera would give, a small plain JPEG, writes it into the result
// folder it is given (EXTRA_RESULT_PATH) and returns RESULT_OK.
package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LivenessActivity extends Activity {
    public static final String EXTRA_RESULT_PATH = "com.sensetime.liveness.resultPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getIntent().getStringExtra(EXTRA_RESULT_PATH));
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "liveness_0.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
