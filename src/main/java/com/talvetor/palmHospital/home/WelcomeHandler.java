/*
 * Runs the welcome screen's startup decision on each message, whatever its what value, e.g. the
 * delayed message 0 from the version check. A user who is not logged in goes to LoginActivity. A
 * logged-in user on a device with an NFC adapter and KitKat or later gets a health plugin init
 * handled by HealthInitCallback. Otherwise the user's DeptGroup is fetched without a progress
 * dialog and handled by UserInfoCallback.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvetor.common.util.BuildUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.unionpay.healthplugin.request.InitRequestParams;

class WelcomeHandler extends Handler
{
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Created here, on this handler's thread, and passed to UserInfoCallback so that it can
		// post back to this thread.
		Handler handler = new Handler();
		if (activity.mStub.isLoggedIn())
		{
			if (PalmHospitalApplication.nfcAdapter != null
					&& BuildUtils.isKitKatOrLater())
			{
				InitRequestParams initRequestParams = new InitRequestParams();
				initRequestParams
						.setmUserId(((PalmHospitalApplication) activity.mApplication)
								.getPersonalInfo().getUserId());
				// The progress dialog is shown before init starts.
				activity.showInitDialog();
				// A refused request (no HCE, no user id) never calls back, so it is reported here.
				HealthInitCallback callback = new HealthInitCallback(this);
				int code = PalmHospitalApplication.healthPlugin.init(initRequestParams, callback);
				if (code != 0)
				{
					callback.onError(String.valueOf(code), null);
				}
			}
			else
			{
				new GetEntityTask(activity, null, new UserInfoCallback(this,
						handler)).setShowProgress(false).execute();
			}
		}
		else
		{
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
