/*
 * Routes a user once their DeptGroup arrives. With a group icon they go straight to HomeActivity.
 * Without one, GetRecordTask runs with argument 2, and WebOpenCallback opens the returned address
 * in WebActivity and finishes the welcome activity.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;

import com.talvetor.common.util.DeviceUtils;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.entity.DeptGroup;
import com.talvetor.common.baseclass.ResultCallback;

class WelcomeUserCallback implements ResultCallback<DeptGroup>
{
	final WelcomeActivity activity;

	WelcomeUserCallback(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(DeptGroup deptGroup)
	{
		if (!DeviceUtils.isEmpty(deptGroup.getGroupIcon()))
		{
			Intent intent = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			new GetRecordTask(activity, 2, new WebOpenCallback(this)).execute();
		}
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
