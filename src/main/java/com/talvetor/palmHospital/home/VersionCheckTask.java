/*
 * Checks for an app update in the background, then decides how the welcome screen continues. call
 * fetches VersionInfo from mStub off the main thread, and onSuccess passes it to showUpdateDialog,
 * which compares it with the installed package. A lowest version above the local version name
 * forces an update (exit or download), and a newer version code offers an optional one (later or
 * download). Otherwise the welcome handler gets message 0 after 2000 ms.
 */
package com.talvetor.palmHospital.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.VersionInfo;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class VersionCheckTask extends RoboAsyncTask
{
	final WelcomeActivity activity;

	@Override
	public Object call() throws JSONException
	{
		return fetchVersionInfo();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException
	{
		showUpdateDialog((VersionInfo) t);
	}

	protected VersionCheckTask(WelcomeActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	public VersionInfo fetchVersionInfo() throws JSONException
	{
		return activity.mStub.getVersionInfo();
	}

	protected void showUpdateDialog(VersionInfo versionInfo) throws PackageManager.NameNotFoundException
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("更新").setMessage(
				versionInfo.getUpdateContent());
		// The lowest version is compared as a double against the cleaned version name; e.g.
		// versionName "v1.2.3" is read as 1.23, so a lowest version of 1.3 forces the update.
		if (versionInfo.getLowestVersion() > getLocalVersionName())
		{
			// 强制更新
			builder.setNegativeButton(R.string.exit, new ExitClickListener(this));

			builder.setPositiveButton(R.string.btn_download,
					new ForceUpdateClickListener(this, versionInfo));

		}
		else if (versionInfo.getVersionCode() > getLocalVersionCode())
		{
			// 可选择更新
			builder.setNegativeButton("稍后更新", new LaterClickListener(this));

			builder.setPositiveButton(R.string.btn_download,
					new OptionalUpdateClickListener(this, versionInfo));
		}
		else
		{
			activity.handler.sendEmptyMessageDelayed(0, 2000L);
			return;
		}

		builder.create().show();
	}

	public double getLocalVersionName() throws PackageManager.NameNotFoundException
	{
		return Double.parseDouble(extractVersionNumber(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
	}

	/**
	 * Keeps the digits and only the first dot, so the result can parse as a double; letters and
	 * later dots are dropped.
	 */
	private String extractVersionNumber(String versionName)
	{
		StringBuilder stringBuilder = new StringBuilder();
		boolean hasDot = false;

		for (char c : versionName.toCharArray())
		{
			if (c == '.')
			{
				if (!hasDot)
				{
					hasDot = true;
					stringBuilder.append(c);
				}
			}
			else if ((c >= '0') && (c <= '9'))
			{
				stringBuilder.append(c);
			}
		}

		return stringBuilder.toString();
	}

	private int getLocalVersionCode() throws PackageManager.NameNotFoundException
	{
		return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
	}
}
