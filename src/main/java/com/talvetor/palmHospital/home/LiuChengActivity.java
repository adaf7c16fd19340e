/*
 * Shows a static visit-procedure page behind the login guard. Its layout is set through the
 * ContentView annotation, it gets a titled action bar, and it closes when the home button is
 * clicked.
 */
package com.talvetor.palmHospital.home;

import android.os.Bundle;
import android.view.View;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_liucheng)
public class LiuChengActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
	}
	
	private void initTitleBar() {
    	ActionBarUtils.initTitleBar(this, getTitleBar(), "就诊流程");
	}
	
	@Override
	public void onClick(View v) {
		// Only the action-bar home button is handled; it closes the page.
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		}
	}
}
