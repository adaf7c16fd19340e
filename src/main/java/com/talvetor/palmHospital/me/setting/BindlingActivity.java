package com.talvetor.palmHospital.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palmHospital.accountManager.newpg.InputPhoneActivity;

/**
 * Binds a new mobile to the account: the number entered here gets a check code (type 3), which the
 * next screen takes.
 */
public class BindlingActivity extends InputPhoneActivity {

	public static Intent createBindingIntent(Activity activity) {
		return new Intent(activity, BindlingActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBindingText();
	}

	@Override
	protected void initActionBar() {
		ActionBarUtils.setup(this, getSupportActionBar(), "绑定手机号");
	}

	@Override
	protected int getStepType() {
		return 3;
	}

	@Override
	protected void onCheckCodeSent(String phone) {
		startActivity(BindlingVerifyActivity.createIntent(this, phone));
		finish();
	}
}
