/*
 * Handles the result of binding a mobile in BindlingVerifyActivity. On success it saves the mobile
 * into the application's stored PersonalInfo, shows a toast and finishes with RESULT_OK. On
 * failure it toasts the message and leaves the activity open.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.PersonalInfo;

class BindingResultCallback implements ResultCallback<Object> {
	final BindlingVerifyActivity activity;
	final String mobile;

	BindingResultCallback(BindlingVerifyActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object result) {
		// The app's stored profile takes the newly bound mobile.
		PalmHospitalApplication application = (PalmHospitalApplication) activity.getApplication();
		// The stored PersonalInfo must be non-null here.
		PersonalInfo info = application.getPersonalInfo();
		info.setMobile(mobile);
		application.setPersonalInfo(info);
		ToastUtils.showToast(activity, "手机号码绑定成功");
		// The result is set before finish, so the starting screen receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(Exception e) {
		ToastUtils.showToast(activity, "" + e.getMessage());
	}
}
