package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.result.GetHealthCardListResult;

/**
 * Routes after the card list. No cards opens the card opening screen, and any card opens home.
 */
class HealthCardListCallback implements IUPHealthPluginCallback
{

	final HealthInitCallback outer;

	HealthCardListCallback(HealthInitCallback callback)
	{
		this.outer = callback;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		outer.outer.activity.hideInitDialog();
		// The class loader must be set before reading "result", or the Bundle cannot unparcel the
		// plugin's result type.
		bundle.setClassLoader(GetHealthCardListResult.class
				.getClassLoader());
		GetHealthCardListResult result = (GetHealthCardListResult) bundle
				.get("result");
		if ("10000".equals(bundle.get("errorCode")))
		{
			// A null list counts as empty.
			if (result.getmHealthCardList() == null
					|| result.getmHealthCardList().size() == 0)
			{
				Intent intent = new Intent(outer.outer.activity,
						OpenHealthCardActivity.class);
				outer.outer.activity.startActivity(intent);
				outer.outer.activity.finish();
			}
			else
			{
				Intent intent = new Intent(outer.outer.activity,
						HomeActivity.class);
				outer.outer.activity.startActivity(intent);
				outer.outer.activity.finish();
			}
		}
		else
		{
			// A failing code shows no toast, unlike onError. The initSdk fallback still runs at
			// most once.
			if (!outer.outer.activity.initDone)
			{
				outer.outer.activity.initDone = true;
				outer.outer.activity.initSdk();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorDesc)
	{
		// The second argument is shown as the toast text.
		ToastUtils.showToast(outer.outer.activity, errorDesc);
		outer.outer.activity.hideInitDialog();
		if (!outer.outer.activity.initDone)
		{
			outer.outer.activity.initDone = true;
			outer.outer.activity.initSdk();
		}

	}
}
