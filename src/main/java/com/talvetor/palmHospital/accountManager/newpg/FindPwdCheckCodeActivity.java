/*
 * Code-entry step of the forgot-password flow. The mobile number arrives as an intent extra. When
 * VerifyCodeActivity asks for verification, it runs CheckCodeTask with type 2 and a
 * CheckCodeCallback.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.common.baseclass.VerifyCodeActivity;

import roboguice.inject.InjectExtra;

/**
 * 忘记密码验证码页面
 */
public class FindPwdCheckCodeActivity extends VerifyCodeActivity {
	@InjectExtra("com.talvetor.palm.generalhospital.extra.MOBILE")
	protected String mobile;

	public static Intent createIntent(Activity activity, String mobile) {
		Intent intent = new Intent(activity, FindPwdCheckCodeActivity.class);
		// The extra key must match the @InjectExtra key above, or mobile stays unset in the new
		// activity.
		intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", mobile);
		return intent;
	}

	@Override
	public int getVerifyType() {
		return 2;
	}

	@Override
	public void requestVerifyCode(String mobile, int flag, String inputCode) {
		new CheckCodeTask(this, mobile, inputCode, 2,
				new CheckCodeCallback(this)).execute();
	}

}
