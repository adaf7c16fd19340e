/*
 * Callback for the health plugin init started by UserInfoCallback when the user has no group icon.
 * Any result, whatever its errorCode, hides the init dialog, opens OpenHealthCardActivity and
 * finishes the welcome activity. onError only hides the dialog and shows a toast, leaving the user
 * on the welcome screen.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

class HealthCardOpenCallback implements IUPHealthPluginCallback
{

	final UserInfoCallback userInfoCallback;

	HealthCardOpenCallback(UserInfoCallback callback)
	{
		this.userInfoCallback = callback;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		userInfoCallback.welcomeHandler.activity.hideInitDialog();
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		Intent intent = new Intent(userInfoCallback.welcomeHandler.activity,
				OpenHealthCardActivity.class);
		userInfoCallback.welcomeHandler.activity.startActivity(intent);
		userInfoCallback.welcomeHandler.activity.finish();
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		userInfoCallback.welcomeHandler.activity.hideInitDialog();
		ToastUtils.showToast(userInfoCallback.welcomeHandler.activity,
				"银联sdk初始化失败且没有健康卡");
	}
}
