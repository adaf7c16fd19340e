// Stand-in for the signing SDK's QR code scanner (a camera device that can't be had here): instead of
// reading the code through the camera, it takes the code's text as typed. MSSPMainActivity starts it for
// result (304 for an activation code, 301 for a sign code); it answers 302 with the text under
// SIGN_JOB_ID, 303 when there is nothing to read, and 800 on Back.
package cn.org.bjca.signet.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;

public class QrScanActivity extends Activity implements View.OnClickListener {
    EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setHint("二维码内容");
        code.setId(1);
        layout.addView(code);
        Button done = new Button(this);
        done.setText("完成");
        done.setId(2);
        done.setOnClickListener(this);
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String text = code.getText().toString().trim();
        setResult(text.isEmpty() ? ParamConst.BACK_QRSCAN_MAIN_FAIL : ParamConst.BACK_QRSCAN_MAIN,
                new Intent().putExtra(ParamConst.SIGN_JOB_ID, text));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(800);
        finish();
    }
}
