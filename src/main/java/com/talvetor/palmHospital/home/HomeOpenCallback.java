package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * Home opens whatever the init outcome. Result and error differ only in the log line.
 */
class HomeOpenCallback implements IUPHealthPluginCallback
{

	final InitAndOpenHomeRunnable outer;

	HomeOpenCallback(InitAndOpenHomeRunnable runnable)
	{
		this.outer = runnable;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		// The dialog is hidden before the activity finishes.
		outer.outer.outer.activity.hideInitDialog();
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		Intent intent = new Intent(outer.outer.outer.activity,
				HomeActivity.class);
		outer.outer.outer.activity.startActivity(intent);
		outer.outer.outer.activity.finish();
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		outer.outer.outer.activity.hideInitDialog();
		Intent intent = new Intent(outer.outer.outer.activity,
				HomeActivity.class);
		outer.outer.outer.activity.startActivity(intent);
		outer.outer.outer.activity.finish();
	}
}
