/*
 * Stores a fetched hospital detail on the application object of its HomeActivity. A failure is
 * ignored, leaving whatever detail was stored before.
 */
package com.talvetor.palmHospital.home;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.HospitalDetailEntity;

class HospitalDetailCallback implements ResultCallback<HospitalDetailEntity>
{
	final HomeActivity activity;

	HospitalDetailCallback(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(HospitalDetailEntity hospitalDetailEntity)
	{
		((PalmHospitalApplication) activity.mApplication)
				.setHospitalDetail(hospitalDetailEntity);
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
