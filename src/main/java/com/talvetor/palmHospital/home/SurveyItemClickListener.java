/*
 * Opens a tapped survey in WebActivity, taking url and title from the item at the same position in
 * the activity's adapter. It therefore relies on SurveyCallback having set that adapter.
 */
package com.talvetor.palmHospital.home;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.server.entity.SurveyListEntity;

class SurveyItemClickListener implements AdapterView.OnItemClickListener
{
	final DiaoChaActivity activity;

	SurveyItemClickListener(DiaoChaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		activity.startActivity(WebActivity.createIntent(
				activity,
				((SurveyListEntity) activity.adapter.getItem(position))
						.getUrl(),
				((SurveyListEntity) activity.adapter.getItem(position))
						.getTitle()));

	}
}
