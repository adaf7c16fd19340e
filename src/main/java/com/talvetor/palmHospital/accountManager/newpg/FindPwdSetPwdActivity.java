/*
 * Final step of the forgot-password flow. On top of ConfirmPwdActivity's password screen, it sets
 * the action bar title and the confirm button text. Its submit task is a ResetPasswordTask built
 * from the entered password, mobile and check code, with this activity as listener. The screen
 * closes when the reset completes.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.ResetPasswordListener;
import com.talvetor.palmHospital.task.ResetPasswordTask;

/**
 * 忘记密码设置新密码页面
 */
public class FindPwdSetPwdActivity extends ConfirmPwdActivity implements ResetPasswordListener {

	public static Intent createIntent(Activity activity, String mobile, String checkCode) {
		return new IntentBuilder(activity, FindPwdSetPwdActivity.class)
				.putCheckCode(checkCode)
				.putMobile(mobile)
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs initViews, so confirmButton is non-null only after this call.
		super.onCreate(savedInstanceState);

		initActionBar();

		confirmButton.setText(getString(R.string.finish_reset_pwd));
	}

	private void initActionBar() {
		ActionBarUtils.setup(this, getSupportActionBar(), R.string.find_pwd_by_phone);
	}

	@Override
	protected BaseTask<?> createSubmitTask() {
		// The password is the trimmed text read on the confirm click that passed validation.
		ResetPasswordTask task = new ResetPasswordTask(this, password, mobile, checkCode);
		task.setListener(this);
		return task;
	}

	@Override
	public void onComplete() {
		finish();
	}

}
