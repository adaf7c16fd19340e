/*
 * Fills the survey list of DiaoChaActivity when the survey request succeeds.
 */
package com.talvetor.palmHospital.home;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.entity.SurveyListEntity;

import java.util.LinkedList;

class SurveyCallback implements ResultCallback<SurveyEntity>
{
	final DiaoChaActivity activity;

	SurveyCallback(DiaoChaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(SurveyEntity surveyEntity)
	{
		LinkedList<SurveyListEntity> mDataSet = new LinkedList<SurveyListEntity>();
		for (SurveyListEntity entity : surveyEntity.getSurveyList())
		{
			// addFirst reverses the server order, so the last survey returned appears at the top;
			// e.g. A, B, C shows as C, B, A.
			mDataSet.addFirst(entity);
		}
		// 添加adapter
		activity.adapter = new SurveyListAdapter(mDataSet, activity);
		// The adapter is also kept on the activity because SurveyItemClickListener reads items
		// from it.
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
