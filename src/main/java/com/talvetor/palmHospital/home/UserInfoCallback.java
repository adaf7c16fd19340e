/*
 * Receives the user's DeptGroup in the welcome flow; WelcomeHandler creates it on the branch
 * without the NFC and KitKat conditions. Without a group icon it tries a health plugin init, whose
 * result goes to HealthCardOpenCallback, or else calls initSdk. With a group icon it posts
 * InitAndOpenHomeRunnable on the handler that WelcomeHandler passed in.
 */
package com.talvetor.palmHospital.home;

import android.os.Handler;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.BuildUtils;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.DeptGroup;
import com.unionpay.healthplugin.request.InitRequestParams;

class UserInfoCallback implements ResultCallback<DeptGroup>
{

	final WelcomeHandler welcomeHandler;
	final Handler handler;

	UserInfoCallback(WelcomeHandler welcomeHandler, Handler handler)
	{
		this.welcomeHandler = welcomeHandler;
		this.handler = handler;
	}

	@Override
	public void onSuccess(DeptGroup deptGroup)
	{
		if (DeviceUtils.isEmpty(deptGroup.getGroupIcon()))
		{
			if (PalmHospitalApplication.nfcAdapter != null
					&& BuildUtils.isKitKatOrLater())
			{
				InitRequestParams initRequestParams = new InitRequestParams();
				initRequestParams
						.setmUserId(((PalmHospitalApplication) welcomeHandler.activity.mApplication)
								.getPersonalInfo().getUserId());
				welcomeHandler.activity.showInitDialog();
				// A refused request (no HCE, no user id) never calls back, so it is reported here.
				HealthCardOpenCallback callback = new HealthCardOpenCallback(this);
				int code = PalmHospitalApplication.healthPlugin.init(initRequestParams, callback);
				if (code != 0)
				{
					callback.onError(String.valueOf(code), null);
				}
			}
			else
			{
				welcomeHandler.activity.initSdk();
			}
		}
		else
		{
			// handler was built inside WelcomeHandler.handleMessage on that handler's thread, so
			// the runnable runs there and not on the thread that delivered this callback.
			handler.post(new InitAndOpenHomeRunnable(this));
		}
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
