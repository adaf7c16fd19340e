/*
 * Download button listener for an optional update, doing what the forced one does: it starts
 * NewVersionDownloadService with the download link and finishes the welcome activity, so no
 * message goes to the welcome handler.
 */
package com.talvetor.palmHospital.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.palmHospital.updateVersion.NewVersionDownloadService;
import com.talvetor.server.entity.VersionInfo;

class OptionalUpdateClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;
	final VersionInfo info;

	OptionalUpdateClickListener(VersionCheckTask task, VersionInfo info)
	{
		this.task = task;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = NewVersionDownloadService.createIntent(task.activity, info.getDownloadLink());
		task.activity.startService(intent);
		task.activity.finish();
	}
}
