// Stand-in for SenseTime's ID-card scan screen (a camera device that can't be had here): instead
// of reading the card through the camera, it takes the front side's fields as typed and hands
// them back as the scan result (RESULT_OK with "com.sensetime.card.scanResult"); Back cancels.
package com.sensetime.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class IDCardActivity extends Activity implements View.OnClickListener {
    static final String[] HINTS = { "姓名", "身份证号", "性别", "民族", "住址", "出生" };
    final EditText[] fields = new EditText[HINTS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < HINTS.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(HINTS[i]);
            fields[i].setId(i + 1);
            layout.addView(fields[i]);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setId(HINTS.length + 1);
        done.setOnClickListener(this);
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String[] f = new String[HINTS.length];
        for (int i = 0; i < f.length; i++) {
            f[i] = fields[i].getText().toString().trim();
        }
        Intent data = new Intent();
        data.putExtra("com.sensetime.card.scanResult", new IDCard(IDCard.Side.FRONT, f[0], f[1], f[2], f[3], f[4], f[5]));
        setResult(RESULT_OK, data);
        finish();
    }
}
