/*
 * Click listener that finishes the guide activity without opening any other screen.
 */
package com.talvetor.palmHospital.home;

import android.view.View;

class GuideSkipListener implements View.OnClickListener
{
	final GuideActivity activity;

	GuideSkipListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
