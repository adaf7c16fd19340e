/*
 * Second step of binding a mobile: it carries the number in an intent extra, reports verify type
 * 3, and sends the entered code with that number to MobileUpdateTask, whose outcome goes to a
 * BindingResultCallback made for the same number.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.common.baseclass.VerifyCodeActivity;
import com.talvetor.palmHospital.task.MobileUpdateTask;

/**
 * Check code of the mobile being bound; with it the account's mobile is replaced.
 */
public class BindlingVerifyActivity extends VerifyCodeActivity {

	public static Intent createIntent(Activity activity, String mobile) {
		Intent intent = new Intent(activity, BindlingVerifyActivity.class);
		intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", mobile);
		return intent;
	}

	@Override
	public int getVerifyType() {
		// Matches the step type 3 that BindlingActivity used when it asked for the code.
		return 3;
	}

	@Override
	public void requestVerifyCode(String mobile, int verifyType, String code) {
		new MobileUpdateTask(this, mobile, code, new BindingResultCallback(this, mobile)).execute();
	}
}
