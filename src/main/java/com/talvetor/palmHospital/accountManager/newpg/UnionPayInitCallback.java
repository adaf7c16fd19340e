/*
 * Picks the next screen after login once the DeptGroup arrives, first saving its group icon value
 * in the activity's healthCardNumber. Without an NFC adapter, or before KitKat, a non-empty value
 * opens HomeActivity and an empty one falls back to loginFallback. Otherwise it starts the
 * UnionPay health plugin init and lets UnionPayInitResultCallback decide. fallbackShown on
 * LoginActivity is shared with that callback, so these callbacks call loginFallback at most once
 * while the flag stays set.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.BuildUtils;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.DeptGroup;
import com.talvetor.server.entity.PersonalInfo;
import com.unionpay.healthplugin.request.InitRequestParams;

class UnionPayInitCallback implements ResultCallback<DeptGroup> {
    final LoginActivity activity;
    final PersonalInfo info;

    UnionPayInitCallback(LoginActivity activity, PersonalInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(DeptGroup result) {
        this.activity.healthCardNumber = result.getGroupIcon();
        // Either condition alone skips the plugin; for example, a device with NFC on a release
        // before KitKat still takes this branch.
        if (PalmHospitalApplication.nfcAdapter == null || !BuildUtils.isKitKatOrLater()) {
            if (DeviceUtils.isEmpty(result.getGroupIcon())) {
                if (!this.activity.fallbackShown) {
                    this.activity.fallbackShown = true;
                    this.activity.loginFallback();
                }
            } else {
                Intent intent = new Intent(this.activity, HomeActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {
            InitRequestParams params = new InitRequestParams();
            // The address from PersonalInfo is what is passed to the plugin as its user id.
            params.setmUserId(this.info.getAddress());
            this.activity.showInitProgress();
            UnionPayInitResultCallback callback = new UnionPayInitResultCallback(this, result);
            // The returned id is stored on the activity before the check below reads it.
            this.activity.initRequestId = PalmHospitalApplication.healthPlugin.init(params, callback);
            // A refused request (no HCE, no user id) never calls back, so it is reported here.
            if (this.activity.initRequestId != 0) {
                callback.onError(String.valueOf(this.activity.initRequestId), null);
            }
        }
    }

    @Override
    public void onException(Exception ex) {
        // The flag is set before loginFallback is called, so a later failure path sees it and does
        // not trigger the fallback again.
        if (!this.activity.fallbackShown) {
            this.activity.fallbackShown = true;
            this.activity.loginFallback();
        }
    }
}
