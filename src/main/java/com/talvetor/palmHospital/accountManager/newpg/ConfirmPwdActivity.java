/*
 * Shared screen for setting a password after a phone code has been verified. The mobile number and
 * check code come in as injected intent extras. The layout holds a password field, an agreement
 * checkbox, an agreement link and a confirm button. On confirm, the subclass supplies the task
 * through createSubmitTask and reads the protected password, mobile and checkCode fields to build
 * it. Subclasses add their own action bar and labels after calling super.onCreate.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;

import roboguice.inject.InjectExtra;

public abstract class ConfirmPwdActivity extends BaseLoginGuardActivity implements View.OnClickListener {

	@InjectExtra("com.talvetor.palm.generalhospital.extra.MOBILE")
	protected String mobile;
	@InjectExtra("com.talvetor.palm.generalhospital.extra.CHECK_CODE")
	protected String checkCode;
	@Inject
	protected ServerApi mStub;

	protected EditText confirmPwdInput;
	protected CheckBox agreeCheckbox;
	protected TextView agreementText;
	protected Button confirmButton;

	/**
	 * Starts empty and is refreshed from the input on every click, so a subclass sees the trimmed
	 * text as of the latest click.
	 */
	protected String password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews assigns confirmButton and agreementText, so it must run before the listeners
		// are attached; in the reverse order both fields would still be null.
		initViews();

		confirmButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}

	private void initViews() {
		setContentView(R.layout.activity_sign_up_confirm_pwd);

		confirmPwdInput = (EditText) findViewById(R.id.sign_up_confirm_pwd);
		agreeCheckbox = (CheckBox) findViewById(R.id.sign_up_confirm_pwd_activity_agree_checkbox);
		agreementText = (TextView) findViewById(R.id.sign_up_confirm_pwd_activity_agreement);
		confirmButton = (Button) findViewById(R.id.sign_up_confirm_pwd_activity_confirm_btn);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so any click, including the agreement link, updates password.
		// Trimming keeps leading and trailing spaces out of both the check and the submitted
		// value.
		password = confirmPwdInput.getText().toString().trim();
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.sign_up_confirm_pwd_activity_agreement:
				openAgreement();
				break;
			case R.id.sign_up_confirm_pwd_activity_confirm_btn:
				// The agreement box is checked before the password, so with both wrong only the
				// agreement toast appears.
				if (!agreeCheckbox.isChecked()) {
					ToastUtils.showToast(this, "请先阅读并同意《用户协议》");
				} else if (TextUtil.isValidPassword(password)) {
					// The subclass builds the task from password, mobile and checkCode; it runs
					// only if the agreement is ticked and the password passes the check.
					createSubmitTask().execute();
				} else {
					ToastUtils.showToast(this, R.string.password_regex_hint);
				}
				break;
			default:
				break;
		}
	}

	private void openAgreement() {
		// ACTION_VIEW lets the system choose an app that can show the agreement web page.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/agreement"));
		startActivity(intent);
	}

	/**
	 * Called once per accepted confirm click, and the returned task is executed at once.
	 */
	protected abstract BaseTask<?> createSubmitTask();

}
