package com.talvetor.palmHospital.home;

import android.content.DialogInterface;

/**
 * The forced update was declined, so the welcome screen closes and the flow stops.
 */
class ExitClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask outer;

	ExitClickListener(VersionCheckTask outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		outer.activity.finish();
	}
}
