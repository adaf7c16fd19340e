package com.talvetor.palmHospital.me.contact;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.me.GetPersonalInfoTask;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.palmHospital.task.SendCheckCodeTask;
import com.talvetor.palmHospital.view.ListPickerDialog;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.PersonalInfo;

/**
 * The account's personal info: name, ID number, sex and mobile. A changed mobile is saved only
 * with the check code sent to it.
 */
public class PerfectPresonalInfoActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	@Inject
	Application application;
	PersonalInfo personalInfo;
	int genderIndex;
	TextView genderText;
	private EditText nameEdit, idCardEdit, mobileEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_personal_info_activity);
		ActionBarUtils.initActionBar(this, getActionBarCompat(), getResources().getDrawable(R.drawable.ic_back),
				"个人信息", getString(R.string.save), null);
		nameEdit = (EditText) findViewById(R.id.perfect_info_name);
		idCardEdit = (EditText) findViewById(R.id.perfect_info_id_card);
		mobileEdit = (EditText) findViewById(R.id.perfect_info_mobile);
		genderText = (TextView) findViewById(R.id.perfect_info_sex);
		genderText.setOnClickListener(this);
		personalInfo = ((PalmHospitalApplication) application).getPersonalInfo();
		refreshView();
		new GetPersonalInfoTask(this, new PerfectInfoUpdateCallback(this)).setShowProgress(false).execute();
	}

	/**
	 * The profile keeps the real name as email, the ID number as phone, the sex code as age and
	 * the mobile as address.
	 */
	void refreshView() {
		nameEdit.setText(personalInfo.getEmail());
		idCardEdit.setText(personalInfo.getPhone());
		mobileEdit.setText(personalInfo.getAddress());
		genderIndex = personalInfo.getAge();
		genderText.setText(genderIndex == 1 || genderIndex == 2 ? Gender.fromCode(genderIndex).getLabel(null) : "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.actionbar_next_step:
				save();
				break;
			case R.id.perfect_info_sex:
				String[] genders = { Gender.MALE.getLabel(null), Gender.FEMALE.getLabel(null) };
				ListPickerDialog picker = new ListPickerDialog(this, new StringArrayAdapter(this, this, true, genders));
				picker.setOnItemClickListener(new GenderPickerListener(this, genders, picker));
				picker.show();
				break;
		}
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		if (!TextUtil.isChineseName(name)) {
			ToastUtils.showToast(this, "姓名必须为中文");
		} else if (!TextUtil.isValidIdCard(idCard)) {
			ToastUtils.showToast(this, "身份证号码格式不正确");
		} else if (!TextUtil.isValidMobile(mobile)) {
			ToastUtils.showToast(this, "手机号码格式不正确");
		} else {
			// The upload sends the mobile from the nick name, encrypted with the app key, and the
			// ID number from phone while the user name is empty.
			PersonalInfo info = new PersonalInfo();
			info.setRealName(name);
			info.setIdCard(idCard);
			info.setSex(genderIndex);
			info.setMobile(mobile);
			try {
				info.setNickName(AesUtil.encrypt("utf-8", mobile, AppKeyProvider.getAppKey(this)));
			} catch (Exception e) {
				ToastUtils.showToast(this, "" + e.getMessage());
				return;
			}
			if (mobile.equals(personalInfo.getAddress())) {
				new UpdatePersonalInfoTask(this, info, null, new PerfectInfoSuccessCallback(this)).execute();
			} else {
				new SendCheckCodeTask(this, mobile, 3, new PerfectInfoSaveCallback(this, info)).execute();
			}
		}
	}

	/**
	 * The check code went to the new mobile; the next screen takes it and saves the info.
	 */
	void openMobileVerify(PersonalInfo info) {
		startActivityForResult(PerfectInfoMobileVerifyActivity.createIntent(this, info), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
