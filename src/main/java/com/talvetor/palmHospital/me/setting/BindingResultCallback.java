package com.talvetor.palmHospital.me.setting;

import android.app.Activity;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;

class BindingResultCallback implements ResultCallback<Object> {
	final BindlingVerifyActivity activity;

	BindingResultCallback(BindlingVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		ToastUtils.showToast(activity, "手机号码绑定成功");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(Exception e) {
		ToastUtils.showToast(activity, "" + e.getMessage());
	}
}
