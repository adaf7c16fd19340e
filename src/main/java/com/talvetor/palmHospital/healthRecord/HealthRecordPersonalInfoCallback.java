/*
 * Fills HealthRecordActivity's header from a PersonalInfo result; a failure leaves the header as
 * laid out.
 */
package com.talvetor.palmHospital.healthRecord;

import com.talvetor.palmHospital.me.PersonalInfoListener;
import com.talvetor.server.entity.PersonalInfo;

class HealthRecordPersonalInfoCallback implements PersonalInfoListener {
	final HealthRecordActivity activity;

	HealthRecordPersonalInfoCallback(HealthRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PersonalInfo result) {
		activity.nameView.setText(result.getEmail());
		// A value of 1 shows 男; any other value shows 女.
		activity.sexView.setText(result.getAge() == 1 ? "男" : "女");
		activity.ageView.setText(result.getWeight() + "岁");
		String birthDate = result.getSex();
		// Takes characters 0–3, 5–6 and 8 onward, so a yyyy-MM-dd string becomes yyyy年MM月dd日. A
		// string shorter than eight characters throws.
		String birth = birthDate.substring(0, 4) + "年" + birthDate.substring(5, 7) + "月"
				+ birthDate.substring(8) + "日";

		activity.birthView.setText(birth);
	}

	@Override
	public void onException(Exception exception) {
	}
}
