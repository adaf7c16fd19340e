/*
 * Receives the UnionPay health plugin's init outcome for UnionPayInitCallback and routes
 * LoginActivity using the DeptGroup captured when init started. Every path dismisses the init
 * progress before routing. When errorCode is "10000", an empty group icon opens
 * OpenHealthCardActivity and a non-empty one opens HomeActivity. Any other code, or onError, still
 * opens HomeActivity when the icon is non-empty; otherwise it shows a toast and falls back to
 * login once, guarded by fallbackShown.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.DeptGroup;
import com.unionpay.healthplugin.IUPHealthPluginCallback;

class UnionPayInitResultCallback implements IUPHealthPluginCallback {
    final UnionPayInitCallback parent;
    final DeptGroup result;

    UnionPayInitResultCallback(UnionPayInitCallback parent, DeptGroup result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The bundle's errorCode and result are logged at error level under a test tag for every
        // result, before any branching.
        Log.e("HealthPlugin_TEST", "Code:" + bundle.getString("errorCode") + "\nResult:" + bundle.getParcelable("result"));
        this.parent.activity.dismissInitProgress();
        // The equals call is made on the constant, so a missing errorCode is simply null and falls
        // into the else branches without throwing.
        if ("10000".equals(bundle.getString("errorCode"))) {
            if (DeviceUtils.isEmpty(this.result.getGroupIcon())) {
                Intent intent = new Intent(this.parent.activity, OpenHealthCardActivity.class);
                this.parent.activity.startActivity(intent);
                this.parent.activity.finish();
                return;
            }
            Intent intent2 = new Intent(this.parent.activity, HomeActivity.class);
            this.parent.activity.startActivity(intent2);
            this.parent.activity.finish();
        } else if (!DeviceUtils.isEmpty(this.result.getGroupIcon())) {
            Intent intent3 = new Intent(this.parent.activity, HomeActivity.class);
            this.parent.activity.startActivity(intent3);
            this.parent.activity.finish();
        } else {
            // The toast comes before the fallbackShown check, so it appears even when the fallback
            // has already been shown.
            ToastUtils.showToast(this.parent.activity, "银联sdk初始化失败且没有健康卡");
            if (!this.parent.activity.fallbackShown) {
                this.parent.activity.fallbackShown = true;
                this.parent.activity.loginFallback();
            }
        }
    }

    /**
     * This is also called directly by UnionPayInitCallback with the refused request id as
     * errorCode and null as info. Neither argument is read; only the group icon decides the route.
     */
    @Override
    public void onError(String errorCode, String info) {
        this.parent.activity.dismissInitProgress();
        if (!DeviceUtils.isEmpty(this.result.getGroupIcon())) {
            Intent intent = new Intent(this.parent.activity, HomeActivity.class);
            this.parent.activity.startActivity(intent);
            this.parent.activity.finish();
            return;
        }
        ToastUtils.showToast(this.parent.activity, "银联sdk初始化失败且没有健康卡");
        // This uses the same once-only guard as the other failure paths, so a fallback already
        // shown from UnionPayInitCallback is not repeated.
        if (!this.parent.activity.fallbackShown) {
            this.parent.activity.fallbackShown = true;
            this.parent.activity.loginFallback();
        }
    }
}
