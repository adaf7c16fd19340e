/*
 * Handles the health plugin's card-list reply for LoginActivity, reaching the activity and app key
 * through the HealthPluginCallback that created it. When errorCode is "10000" and the list has
 * cards, it opens HomeActivity. With an empty or missing list, it runs FetchUserInfoTask without a
 * progress dialog. Other codes and errors fall back to requestPersonalInfo at most once, guarded
 * by the activity's fallbackShown flag.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.task.FetchUserInfoTask;
import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.result.GetHealthCardListResult;

class HealthCardListCallback implements IUPHealthPluginCallback {
	final HealthPluginCallback parent;

	HealthCardListCallback(HealthPluginCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Bundle bundle) {
		parent.activity.dismissInitProgress();

		// The class loader must be set before reading the result, or the bundle cannot rebuild the
		// plugin's GetHealthCardListResult.
		bundle.setClassLoader(GetHealthCardListResult.class.getClassLoader());
		// 获取到的最终的患者健康卡列表是GetHealthCardListResult类
		GetHealthCardListResult result = (GetHealthCardListResult) bundle.get("result");
		if ("10000".equals(bundle.get("errorCode"))) {
			// The null check comes first, so a missing list takes the same path as an empty one.
			if (null != result.getmHealthCardList() && result.getmHealthCardList().size() != 0) {
				Intent intent = new Intent(parent.activity, HomeActivity.class);
				parent.activity.startActivity(intent);
				parent.activity.finish();
			} else {
				// The app key passed here is the one generated in startHealthPluginInit.
				new FetchUserInfoTask<>(parent.activity, parent.appKey,
						new HealthCardSyncCallback(this))
						.setShowProgress(false)
						.execute();
			}
		} else {
			if(!parent.activity.fallbackShown) {
				parent.activity.fallbackShown = true;
				parent.activity.requestPersonalInfo();
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		if ("not found".equals(errorMessage)) {
			new FetchUserInfoTask<>(parent.activity, parent.appKey,
					new HealthCardSyncFallbackCallback(this))
					.setShowProgress(false)
					.execute();
		} else {
			// Any other error message is shown to the user as a toast.
			ToastUtils.showToast(parent.activity, errorMessage);
		}
		// The dialog is dismissed whichever branch ran above.
		parent.activity.dismissInitProgress();
		if(!parent.activity.fallbackShown) {
			parent.activity.fallbackShown = true;
			parent.activity.requestPersonalInfo();
		}
	}
}
