package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * Any init result, success or not, leads to the card opening screen.
 */
class HealthCardOpenCallback implements IUPHealthPluginCallback
{

	final UserInfoCallback outer;

	HealthCardOpenCallback(UserInfoCallback callback)
	{
		this.outer = callback;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		outer.outer.activity.hideInitDialog();
		Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode")
				+ "\nResult:" + bundle.getParcelable("result"));
		Intent intent = new Intent(outer.outer.activity,
				OpenHealthCardActivity.class);
		outer.outer.activity.startActivity(intent);
		outer.outer.activity.finish();
	}

	/**
	 * On error only a toast is shown, and the welcome screen stays open.
	 */
	@Override
	public void onError(String errorCode, String errorDesc)
	{
		outer.outer.activity.hideInitDialog();
		ToastUtils.showToast(outer.outer.activity, "银联sdk初始化失败且没有健康卡");
	}
}
