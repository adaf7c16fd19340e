/*
 * Messages screen behind the login guard: it inflates its layout, sets up the action bar with the
 * message title, and fills the text view with a fixed no-messages line built from that same title
 * string.
 */
package com.talvetor.palmHospital.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

/**
 * The user's messages; the server offers no message list, so the screen says there are none.
 */
public class MessageManagerActivity extends BaseLoginGuardActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_manager_activity);
        ActionBarUtils.setupActionBar(this, getActionBarLayout(), getString(R.string.message));
        ((TextView) findViewById(R.id.showData)).setText("暂无" + getString(R.string.message));
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's home button is handled; any other click does nothing.
        if (v.getId() == R.id.actionbar_home_btn) {
            finish();
        }
    }
}
