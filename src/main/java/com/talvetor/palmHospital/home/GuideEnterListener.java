/*
 * Click listener on the guide screen that opens HomeActivity and then finishes the guide activity,
 * so going back does not return to the guide.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.view.View;

class GuideEnterListener implements View.OnClickListener
{
	final GuideActivity activity;

	GuideEnterListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, HomeActivity.class));
		activity.finish();
	}
}
