/*
 * Receives the result of the health plugin's init call started by
 * LoginActivity.startHealthPluginInit. With errorCode "10000", it requests the card list, stores
 * the request id in initRequestId and passes itself to HealthCardListCallback. Any other code, or
 * an error, dismisses the dialog, shows a toast and falls back to requestPersonalInfo once.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.request.GetHealthCardListReqeustParams;

class HealthPluginCallback implements IUPHealthPluginCallback {
	final LoginActivity activity;
	final String appKey;

	HealthPluginCallback(LoginActivity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	@Override
	public void onResult(Bundle bundle) {
		Log.e("HealthPlugin_TEST",
				"Code:" + bundle.getString("errorCode") + "\nResult:" + bundle.getParcelable("result"));

		if ("10000".equals(bundle.getString("errorCode"))) {
			GetHealthCardListReqeustParams params = new GetHealthCardListReqeustParams();
			// 初始化完成后，获取患者健康卡列表
			activity.initRequestId = PalmHospitalApplication.healthPlugin
					.getHealthCardList(params, new HealthCardListCallback(this));
		} else {
			activity.dismissInitProgress();
			ToastUtils.showToast(activity, "银联sdk初始化失败");
			// fallbackShown is shared by every plugin callback of the activity and is never reset
			// here, so requestPersonalInfo runs at most once per activity instance.
			if(!activity.fallbackShown) {
				activity.fallbackShown = true;
				activity.requestPersonalInfo();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		activity.dismissInitProgress();
		ToastUtils.showToast(activity, "银联sdk初始化失败");
		if(!activity.fallbackShown) {
			activity.fallbackShown = true;
			activity.requestPersonalInfo();	
		}
	}
}
