/*
 * Receives the health plugin's card-list answer and routes the user. When errorCode is "10000", a
 * null or empty card list leads to OpenHealthCardActivity and a non-empty one to HomeActivity, and
 * the welcome activity is finished in both cases. Any other code, and onError, fall back to the
 * activity's initSdk, guarded by initDone so that fallback runs once. The init dialog is hidden
 * first on every path.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.result.GetHealthCardListResult;

class HealthCardListCallback implements IUPHealthPluginCallback
{

	final HealthInitCallback initCallback;

	HealthCardListCallback(HealthInitCallback callback)
	{
		this.initCallback = callback;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		initCallback.handler.activity.hideInitDialog();
		// The class loader must be set before get so that the plugin's Parcelable result class can
		// be unmarshalled from the Bundle.
		bundle.setClassLoader(GetHealthCardListResult.class
				.getClassLoader());
		GetHealthCardListResult result = (GetHealthCardListResult) bundle
				.get("result");
		if ("10000".equals(bundle.get("errorCode")))
		{
			if (result.getmHealthCardList() == null
					|| result.getmHealthCardList().size() == 0)
			{
				Intent intent = new Intent(initCallback.handler.activity,
						OpenHealthCardActivity.class);
				initCallback.handler.activity.startActivity(intent);
				initCallback.handler.activity.finish();
			}
			else
			{
				Intent intent = new Intent(initCallback.handler.activity,
						HomeActivity.class);
				initCallback.handler.activity.startActivity(intent);
				initCallback.handler.activity.finish();
			}
		}
		else
		{
			if (!initCallback.handler.activity.initDone)
			{
				initCallback.handler.activity.initDone = true;
				initCallback.handler.activity.initSdk();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		ToastUtils.showToast(initCallback.handler.activity, errorDesc);
		initCallback.handler.activity.hideInitDialog();
		if (!initCallback.handler.activity.initDone)
		{
			initCallback.handler.activity.initDone = true;
			initCallback.handler.activity.initSdk();
		}

	}
}
