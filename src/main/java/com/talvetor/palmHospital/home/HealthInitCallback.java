package com.talvetor.palmHospital.home;

import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.request.GetHealthCardListReqeustParams;

/**
 * Init result in the welcome flow. Success moves on to the health card list.
 */
class HealthInitCallback implements IUPHealthPluginCallback
{

	final WelcomeHandler outer;

	HealthInitCallback(WelcomeHandler handler)
	{
		this.outer = handler;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		// Only code "10000" counts as success. Any other code falls back the same way onError
		// does.
		if ("10000".equals(bundle
				.getString("errorCode")))
		{
			GetHealthCardListReqeustParams requestParams = new GetHealthCardListReqeustParams();
			PalmHospitalApplication.healthPlugin.getHealthCardList(
					requestParams, new HealthCardListCallback(this));
		}
		else
		{
			outer.activity.hideInitDialog();
			ToastUtils.showToast(outer.activity, "银联sdk初始化失败");
			// initDone makes the initSdk fallback run at most once, whichever callback fails
			// first.
			if (!outer.activity.initDone)
			{
				outer.activity.initDone = true;
				outer.activity.initSdk();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		outer.activity.hideInitDialog();
		ToastUtils.showToast(outer.activity, "银联sdk初始化失败");
		if (!outer.activity.initDone)
		{
			outer.activity.initDone = true;
			outer.activity.initSdk();
		}
	}
}
