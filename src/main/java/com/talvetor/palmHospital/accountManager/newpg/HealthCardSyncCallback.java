/*
 * Handles a task result for a HealthCardListCallback holder and reaches the screen through
 * holder.parent.activity. Both outcomes open OpenHealthCardActivity and finish the current
 * activity. On success it also reads the application's PersonalInfo and runs AES decryption, with
 * the app key, over whichever of nickname, signature and user name are non-empty. On failure the
 * exception message is shown as a toast.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Intent;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HealthCardManager.OpenHealthCardActivity;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.PersonalInfo;

class HealthCardSyncCallback implements ResultCallback {
    final HealthCardListCallback holder;

    HealthCardSyncCallback(HealthCardListCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object result) {
        // The next screen is started before the PersonalInfo work, so a failure in the block below
        // cannot stop the navigation.
        Intent intent = new Intent(this.holder.parent.activity, OpenHealthCardActivity.class);
        this.holder.parent.activity.startActivity(intent);
        PersonalInfo personalInfo = ((PalmHospitalApplication) this.holder.parent.activity.application).getPersonalInfo();
        // Any exception here is only printed, including one from a null PersonalInfo or from the
        // key lookup, so finish() below still runs.
        try {
            // A field is decrypted only when DeviceUtils reports it non-empty, so a blank field
            // never reaches AesUtil.
            if (!DeviceUtils.isEmpty(personalInfo.getNickName())) {
                AesUtil.decrypt("utf-8", personalInfo.getNickName(), AppKeyProvider.getAppKey(this.holder.parent.activity));
            }
            if (!DeviceUtils.isEmpty(personalInfo.getSignature())) {
                AesUtil.decrypt("utf-8", personalInfo.getSignature(), AppKeyProvider.getAppKey(this.holder.parent.activity));
            }
            if (!DeviceUtils.isEmpty(personalInfo.getUserName())) {
                AesUtil.decrypt("utf-8", personalInfo.getUserName(), AppKeyProvider.getAppKey(this.holder.parent.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.holder.parent.activity.finish();
    }

    @Override
    public void onException(Exception ex) {
        Intent intent = new Intent(this.holder.parent.activity, OpenHealthCardActivity.class);
        this.holder.parent.activity.startActivity(intent);
        this.holder.parent.activity.finish();
        // The toast is shown after finish() and uses the finishing activity as its context.
        ToastUtils.showToast(this.holder.parent.activity, ex.getMessage());
    }
}
