/*
 * Base screen for entering a phone number before a code is sent, used by registration and password
 * recovery. The layout and views come from the RoboGuice annotations. The send button validates
 * the trimmed number and runs SendCheckCodeTask with the subclass's step type. On success,
 * PhoneVerifyCallback calls onCheckCodeSent, so each subclass decides which screen follows.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.SendCheckCodeTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 输入手机号页面
 */
@ContentView(R.layout.base_input_phone_activity)
public abstract class InputPhoneActivity extends BaseLoginGuardActivity implements
		View.OnClickListener {

	@InjectView(R.id.phone)
	EditText phoneInput;
	@InjectView(R.id.delete_btn)
	ImageView deleteButton;
	@InjectView(R.id.send_verify_code)
	private Button sendCodeButton;
	@InjectView(R.id.binding_mobile_text)
	private TextView bindingMobileText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		bindListeners();
	}

	/**
	 * Subclasses override this to set their own title; this default uses the generic input-phone
	 * title.
	 */
	protected void initActionBar() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
		String actionBarTitle = getString(R.string.actionbar_input_phone);
		ActionBarUtils.setup(this, getSupportActionBar(), drawable, actionBarTitle, "", null);
	}

	private void bindListeners() {
		sendCodeButton.setOnClickListener(this);
		// The delete button listener and the text watcher both receive this activity, so they can
		// act on the package-private phoneInput.
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.send_verify_code:
				requestVerifyCode();
				break;
			default:
				break;
		}
	}

	/**
	 * 请求验证码
	 *
	 */
	private void requestVerifyCode() {
		String phone = phoneInput.getText().toString().trim();
		// An empty number is reported separately from a badly formed one, so the toast names the
		// rule that failed.
		if (0 == phone.length()) {
			ToastUtils.showToast(this, R.string.baseclass_verifyphone_hite_phone_not_empty);
		} else if (!TextUtil.isValidPhone(phone)) {
			ToastUtils.showToast(this, R.string.baseclass_verifyphone_hite_phone_format_error);
		} else {
			// The number is stored in the callback, so onCheckCodeSent receives exactly the number
			// that was sent even if the field changes meanwhile.
			SendCheckCodeTask task = new SendCheckCodeTask(this, phone, getStepType(),
					new PhoneVerifyCallback(this, phone));
			task.execute();
		}
	}

	/**
	 * Sent with the code request; RegisterActivity returns 1 and FindPwdActivity returns 2.
	 */
	protected abstract int getStepType();

	/**
	 * Called after the code has been sent; the subclass opens its code-entry screen with this
	 * number.
	 */
	protected abstract void onCheckCodeSent(String phone);

	protected void showBindingText() {
		bindingMobileText.setVisibility(View.VISIBLE);
	}

}
