/*
 * Registration entry screen. It reuses InputPhoneActivity's phone field, sets a back icon and the
 * register title, and requests codes with step type 1. Once the code is sent, it opens
 * RegisterCheckCodeActivity with the number and closes itself.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

/**
 * 注册页面
 */
public class RegisterActivity extends InputPhoneActivity {

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, RegisterActivity.class);
	}

	@Override
	protected void initActionBar() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
		String actionBarTitle = getString(R.string.register);
		ActionBarUtils.setup(this, getSupportActionBar(), drawable, actionBarTitle, "", null);
	}

	@Override
	protected int getStepType() {
		// Step type sent with SendCheckCodeTask; the password-recovery flow uses 2.
		return 1;
	}

	@Override
	protected void onCheckCodeSent(String phone) {
		startActivity(RegisterCheckCodeActivity.createIntent(this, phone));
		// Finishing keeps the phone-entry step out of the back stack.
		finish();
	}

}
