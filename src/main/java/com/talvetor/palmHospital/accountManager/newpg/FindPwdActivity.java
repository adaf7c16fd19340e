/*
 * Forgot-password entry screen. It reuses InputPhoneActivity's phone field and validation, sets
 * its own back icon and title, and sends code requests with step type 2. Once the code is sent, it
 * moves to FindPwdCheckCodeActivity with the phone number.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

/**
 * 忘记密码页面
 */
public class FindPwdActivity extends InputPhoneActivity {

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, FindPwdActivity.class);
	}

	@Override
	protected void initActionBar() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
		String actionBarTitle = getString(R.string.actionbar_find_pwd);
		// The empty string and null leave the action bar's right-hand item without text or
		// handler.
		ActionBarUtils.setup(this, getSupportActionBar(), drawable, actionBarTitle, "", null);
	}

	@Override
	protected int getStepType() {
		// Step type passed to SendCheckCodeTask; register uses 1, this flow uses 2.
		return 2;
	}

	@Override
	protected void onCheckCodeSent(String phone) {
		startActivity(FindPwdCheckCodeActivity.createIntent(this, phone));
		// Finishing keeps the phone-entry step out of the back stack.
		finish();
	}
	
}
