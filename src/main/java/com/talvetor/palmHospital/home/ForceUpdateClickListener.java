/*
 * Download button listener for a forced update: it starts NewVersionDownloadService with the
 * download link of the VersionInfo it was built with, then finishes the welcome activity, so the
 * user cannot stay on the old version past this dialog.
 */
package com.talvetor.palmHospital.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.palmHospital.updateVersion.NewVersionDownloadService;
import com.talvetor.server.entity.VersionInfo;

 class ForceUpdateClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;
	final VersionInfo info;

	ForceUpdateClickListener(VersionCheckTask task, VersionInfo info)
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
