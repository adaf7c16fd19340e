/*
 * First callback in the logged-in welcome flow; it receives the health plugin's init result. When
 * errorCode is "10000" it requests the card list and hands the answer to HealthCardListCallback,
 * which hides the init dialog itself when it replies. Any other code, and any error, hide the
 * dialog, show a toast and fall back to initSdk.
 */
package com.talvetor.palmHospital.home;

import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.request.GetHealthCardListReqeustParams;

class HealthInitCallback implements IUPHealthPluginCallback
{

	final WelcomeHandler handler;

	HealthInitCallback(WelcomeHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		if ("10000".equals(bundle
				.getString("errorCode")))
		{
			GetHealthCardListReqeustParams requestParams = new GetHealthCardListReqeustParams();
			PalmHospitalApplication.healthPlugin.getHealthCardList(
					requestParams, new HealthCardListCallback(this));
		}
		else
		{
			handler.activity.hideInitDialog();
			ToastUtils.showToast(handler.activity, "银联sdk初始化失败");
			// initDone is shared with HealthCardListCallback: the first failing callback sets it,
			// so later failures skip initSdk.
			if (!handler.activity.initDone)
			{
				handler.activity.initDone = true;
				handler.activity.initSdk();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		handler.activity.hideInitDialog();
		ToastUtils.showToast(handler.activity, "银联sdk初始化失败");
		if (!handler.activity.initDone)
		{
			handler.activity.initDone = true;
			handler.activity.initSdk();
		}
	}
}
