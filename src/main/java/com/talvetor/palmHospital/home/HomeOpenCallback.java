/*
 * Callback for the health plugin init started by InitAndOpenHomeRunnable. On any outcome, result
 * or error, it hides the init dialog, opens HomeActivity and finishes the welcome activity, so a
 * failed plugin init never keeps the user from the home screen. onResult first logs the code and
 * the result.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.healthplugin.IUPHealthPluginCallback;

class HomeOpenCallback implements IUPHealthPluginCallback
{

	final InitAndOpenHomeRunnable runnable;

	HomeOpenCallback(InitAndOpenHomeRunnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		runnable.userInfoCallback.welcomeHandler.activity.hideInitDialog();
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		Intent intent = new Intent(runnable.userInfoCallback.welcomeHandler.activity,
				HomeActivity.class);
		runnable.userInfoCallback.welcomeHandler.activity.startActivity(intent);
		runnable.userInfoCallback.welcomeHandler.activity.finish();
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		runnable.userInfoCallback.welcomeHandler.activity.hideInitDialog();
		Intent intent = new Intent(runnable.userInfoCallback.welcomeHandler.activity,
				HomeActivity.class);
		runnable.userInfoCallback.welcomeHandler.activity.startActivity(intent);
		runnable.userInfoCallback.welcomeHandler.activity.finish();
	}
}
