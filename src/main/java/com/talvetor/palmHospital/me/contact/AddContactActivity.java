/*
 * Form for adding a patient. Typing the ID number feeds IdCardGenderWatcher, and the sex row opens
 * a picker handled by AddContactGenderListener. Save checks the fields and hands a ContactEntity
 * to ContactSaveTask, with this activity as the callback: onSaved returns RESULT_OK and closes the
 * form, and onSaveFailed keeps it open.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.view.ListPickerDialog;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;

/**
 * Adds a patient: name, ID number (which also gives the sex), sex and mobile; RESULT_OK once saved.
 */
public class AddContactActivity extends BaseLoginGuardActivity implements View.OnClickListener, ContactSaveCallback {
	EditText nameEdit, idCardEdit, mobileEdit;
	TextView genderText;
	/**
	 * Null until a sex is chosen. save refuses to continue while it is null.
	 */
	Gender gender;

	public static Intent createIntent(Context context) {
		return new Intent(context, AddContactActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact_activity);
		ActionBarUtils.initActionBar(this, getActionBarCompat(), getResources().getDrawable(R.drawable.ic_back),
				"添加就诊人", getString(R.string.save), null);
		nameEdit = (EditText) findViewById(R.id.add_contact_name);
		idCardEdit = (EditText) findViewById(R.id.add_contact_id_card);
		mobileEdit = (EditText) findViewById(R.id.add_contact_mobile);
		genderText = (TextView) findViewById(R.id.add_contact_sex);
		// The watcher gets the activity, so changes to the ID number can reach the form's fields.
		idCardEdit.addTextChangedListener(new IdCardGenderWatcher(this));
		genderText.setOnClickListener(this);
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
			case R.id.add_contact_sex:
				// Male comes first and female second. The listener gets the same array, so a row
				// index maps back to that order.
				String[] genders = { Gender.MALE.getLabel(null), Gender.FEMALE.getLabel(null) };
				ListPickerDialog picker = new ListPickerDialog(this,
						new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, genders));
				picker.setOnItemClickListener(new AddContactGenderListener(this, genders, picker));
				picker.show();
				break;
		}
	}

	/**
	 * Checks run in the order name, ID number, sex, mobile. The first one that fails shows a toast
	 * and nothing is sent.
	 */
	private void save() {
		String name = nameEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		if (DeviceUtils.isEmpty(name)) {
			ToastUtils.showToast(this, "姓名不可以为空");
		} else if (!TextUtil.isValidIdCard(idCard)) {
			ToastUtils.showToast(this, "身份证号码格式不正确");
		} else if (gender == null) {
			ToastUtils.showToast(this, "请先选择性别");
		} else if (!TextUtil.isValidMobile(mobile)) {
			ToastUtils.showToast(this, "手机号码格式不正确");
		} else {
			ContactEntity contact = new ContactEntity();
			contact.setName(name);
			contact.setCardNo(idCard);
			contact.setMobile(mobile);
			contact.setGender(gender);
			contact.setRelation(ContactRelation.OTHER);
			// The birthday is the ID number's 7th to 14th digits.
			contact.setWorkUnit(idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
			// The activity is its own callback, so the outcome of the save comes back through
			// onSaved or onSaveFailed.
			new ContactSaveTask(this, contact, this).execute();
		}
	}

	@Override
	public void onSaved(Long id) {
		// RESULT_OK tells the screen that opened this one that a patient was added.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The task has already shown the error; the form stays open for a correction.
	 */
	@Override
	public void onSaveFailed(Exception e) {
	}
}
