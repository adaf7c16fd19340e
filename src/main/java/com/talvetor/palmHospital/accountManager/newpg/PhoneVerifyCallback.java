/*
 * Holds the phone number from InputPhoneActivity's code request. When the request succeeds, it
 * calls the activity's onCheckCodeSent with that number so the subclass opens its next screen.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import com.talvetor.common.baseclass.ResultCallback;

class PhoneVerifyCallback implements ResultCallback<String> {
	final InputPhoneActivity activity;
	final String phone;

	PhoneVerifyCallback(InputPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(String result) {
		activity.onCheckCodeSent(phone);
	}

	@Override
	public void onError(Exception e) {

	}
}
