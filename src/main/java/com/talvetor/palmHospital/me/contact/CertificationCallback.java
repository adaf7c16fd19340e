/*
 * Reports the outcome of a real-name certification request to CertificationActivity. On success it
 * updates the application's personal info, confirms with a toast and closes the screen with
 * RESULT_OK; on failure it only shows a toast, so the user can try again.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;

class CertificationCallback implements ResultCallback {
	final CertificationActivity activity;

	CertificationCallback(CertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		((PalmHospitalApplication) activity.application).getPersonalInfo()
				.setRealName(activity.nameEdit.getText().toString());
		((PalmHospitalApplication) activity.application).getPersonalInfo()
				.setCertifyState(1);
		((PalmHospitalApplication) activity.application)
				.setPersonalInfo(((PalmHospitalApplication) activity.application)
						.getPersonalInfo());
		ToastUtils.showToast(activity, "实名认证成功");

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(Exception e) {
		ToastUtils.showToast(activity, "实名认证失败,请重新填写信息");

	}

}
