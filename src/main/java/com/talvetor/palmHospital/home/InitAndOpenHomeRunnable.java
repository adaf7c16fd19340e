/*
 * UserInfoCallback posts this runnable when the user has a group icon, and it decides how to reach
 * the home screen. With an NFC adapter on KitKat or later, it shows the init dialog and starts the
 * health plugin init with the user's id, and HomeOpenCallback opens HomeActivity on any outcome.
 * Otherwise it opens HomeActivity directly and finishes the welcome activity.
 */
package com.talvetor.palmHospital.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.talvetor.common.util.BuildUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.request.InitRequestParams;

class InitAndOpenHomeRunnable implements Runnable
{
	final UserInfoCallback userInfoCallback;

	InitAndOpenHomeRunnable(UserInfoCallback userInfoCallback)
	{
		this.userInfoCallback = userInfoCallback;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	public void run()
	{
		if (PalmHospitalApplication.nfcAdapter != null
				&& BuildUtils.isKitKatOrLater())
		{
			// Shown before init, as on the other paths.
			userInfoCallback.welcomeHandler.activity.showInitDialog();
			InitRequestParams initRequestParams = new InitRequestParams();
			initRequestParams
					.setmUserId(((PalmHospitalApplication) userInfoCallback.welcomeHandler.activity.mApplication)
							.getPersonalInfo().getUserId());
			// A refused request (no HCE, no user id) never calls back, so it is reported here.
			HomeOpenCallback callback = new HomeOpenCallback(this);
			int code = PalmHospitalApplication.healthPlugin.init(initRequestParams, callback);
			// A nonzero return code is passed to onError as a string, so a rejected init still
			// reaches HomeActivity; e.g. code 3 becomes onError("3", null).
			if (code != 0)
			{
				callback.onError(String.valueOf(code), null);
			}
		}
		else
		{
			Intent intent = new Intent(userInfoCallback.welcomeHandler.activity, HomeActivity.class);
			userInfoCallback.welcomeHandler.activity.startActivity(intent);
			userInfoCallback.welcomeHandler.activity.finish();
		}
	}
}
