/*
 * Dialog button listener that closes the welcome activity held by its VersionCheckTask, whatever
 * button index is passed in.
 */
package com.talvetor.palmHospital.home;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;

	ExitClickListener(VersionCheckTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		task.activity.finish();
	}
}
