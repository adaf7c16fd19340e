/*
 * Handles the button that postpones an optional update: after 2000 ms it sends message 0 to the
 * welcome handler, the same delayed message VersionCheckTask sends when no update is needed.
 */
package com.talvetor.palmHospital.home;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;

	LaterClickListener(VersionCheckTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		task.activity.handler.sendEmptyMessageDelayed(0,
				2000L);
	}
}
