/*
 * Change-password screen. On confirm, it checks that the old and new passwords are non-empty and
 * that the new one passes TextUtil.isValidPassword. Only then does it run ModifyPwdTask with both
 * trimmed values. Each failed check shows its own toast and stops there.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;

public class ModifyPwdActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	
	private EditText originalPwdInput;
	private EditText newPwdInput;
	
	public static Intent createIntent(Context context) {
		return new Intent(context, ModifyPwdActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews sets the content view, so it must run before findViewById looks up the confirm
		// button below.
		initViews();
		initActionBar();

		findViewById(R.id.modify_pwd_sure).setOnClickListener(this);
	}

	private void initViews() {
		setContentView(R.layout.activity_modify_pwd);

		originalPwdInput = (EditText) findViewById(R.id.modify_pwd_original_pwd);
		newPwdInput = (EditText) findViewById(R.id.modify_pwd_new_pwd);
	}
	
	private void initActionBar() {
		ActionBarUtils.setup(this, getSupportActionBar(), getString(R.string.modify_password));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.modify_pwd_sure) {
			String originPwd = originalPwdInput.getText().toString().trim();
			String newPwd = newPwdInput.getText().toString().trim();

			// The old password is checked first, so with both fields empty only the old-password
			// message appears.
			if (originPwd.length() <= 0) {
				ToastUtils.showToast(this, getString(R.string.old_password_not_null));
			} else if (newPwd.length() <= 0) {
				ToastUtils.showToast(this, getString(R.string.new_password_not_null));
			} else {
				// Only the new password is checked against the password rule; the old one just has
				// to be non-empty.
				if (TextUtil.isValidPassword(newPwd)) {
					// The fields are read and trimmed again here, which gives the same text as
					// originPwd and newPwd.
					new ModifyPwdTask(this, this, originalPwdInput.getText().toString().trim(),
							newPwdInput.getText().toString().trim()).execute();
				} else {
					ToastUtils.showToast(this, getString(R.string.password_regex_hint));
				}

			}
		} else if (id == R.id.actionbar_home_btn) {
			// The action bar's home button closes the screen without saving.
			finish();
		}
	}

}
