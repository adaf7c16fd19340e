package com.talvetor.palmHospital.home;

import android.content.DialogInterface;

/**
 * Skips the optional update and resumes the welcome flow after two seconds, as when no update
 * exists.
 */
class LaterClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask outer;

	LaterClickListener(VersionCheckTask outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		outer.activity.handler.sendEmptyMessageDelayed(0,
				2000L);
	}
}
