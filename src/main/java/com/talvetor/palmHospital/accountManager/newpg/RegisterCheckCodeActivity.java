/*
 * Code-entry step of registration. The mobile number arrives in the intent under the same key that
 * @InjectExtra reads. When VerifyCodeActivity asks for verification, it runs CheckCodeTask with
 * type 1 and a RegisterCheckCodeCallback.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.common.baseclass.VerifyCodeActivity;

import roboguice.inject.InjectExtra;

/**
 * 注册验证码页面
 */
public class RegisterCheckCodeActivity extends VerifyCodeActivity {
	@InjectExtra("com.talvetor.palm.generalhospital.extra.MOBILE")
	protected String mobile;

	public static Intent createIntent(Activity activity, String mobile) {
		Intent intent = new Intent(activity, RegisterCheckCodeActivity.class);
		intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", mobile);
		return intent;
	}

	@Override
	public int getVerifyType() {
		// Type 1 matches the registration step type in RegisterActivity.
		return 1;
	}

	@Override
	public void requestVerifyCode(String mobile, int flag, String inputCode) {
		new CheckCodeTask(this, mobile, inputCode, 1,
				new RegisterCheckCodeCallback(this))
				.execute();
	}

}
