/*
 * Takes a real name and an ID number from two inputs and checks them on the device. Only when both
 * checks pass does it start NameAndIdentityUpdateTask, which reports back to a
 * CertificationCallback holding this activity.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.NameAndIdentityUpdateTask;

/**
 * Real-name certification of the account: the real name and ID number go to the profile.
 */
public class CertificationActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	@Inject
	Application application;
	EditText nameEdit;
	private EditText idCardEdit;

	public static Intent createIntent(Context context) {
		return new Intent(context, CertificationActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_activity);
		ActionBarUtils.initActionBar(this, getActionBarCompat(), getResources().getDrawable(R.drawable.ic_back),
				"实名认证", "提交", null);
		nameEdit = (EditText) findViewById(R.id.certification_name);
		idCardEdit = (EditText) findViewById(R.id.certification_id_card);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		} else if (v.getId() == R.id.actionbar_next_step) {
			// Both values are trimmed, so stray spaces around them neither fail the checks nor get
			// sent.
			String name = nameEdit.getText().toString().trim();
			String idCard = idCardEdit.getText().toString().trim();
			// The name is checked first, so when both inputs are invalid only the name toast
			// appears.
			if (!TextUtil.isChineseName(name)) {
				ToastUtils.showToast(this, "姓名必须为中文");
			} else if (!TextUtil.isValidIdCard(idCard)) {
				ToastUtils.showToast(this, "身份证号码格式不正确");
			} else {
				// The task starts only after both format checks pass; its outcome goes to
				// CertificationCallback.
				new NameAndIdentityUpdateTask(this, name, idCard, new CertificationCallback(this)).execute();
			}
		}
	}
}
