package com.talvetor.palmHospital.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.palmHospital.updateVersion.NewVersionDownloadService;
import com.talvetor.server.entity.VersionInfo;

 /**
  * Starts the download service with the link and closes the welcome screen. The welcome handler is
  * never triggered from here.
  */
 class ForceUpdateClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask outer;
	final VersionInfo info;

	ForceUpdateClickListener(VersionCheckTask outer, VersionInfo info)
	{
		this.outer = outer;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = NewVersionDownloadService.createIntent(outer.activity, info.getDownloadLink());
		outer.activity.startService(intent);
		outer.activity.finish();
	}
}
