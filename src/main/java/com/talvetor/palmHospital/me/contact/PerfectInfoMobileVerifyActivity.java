/*
 * Verification-code screen that submits stored personal info together with the entered code.
 * createIntent packs the PersonalInfo and also puts its address in the mobile extra. The
 * PersonalInfo is injected back from the extra, and requestVerifyCode sends it with the code
 * through UpdatePersonalInfoTask, reporting to MobileVerifySuccessCallback.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.common.baseclass.VerifyCodeActivity;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.InjectExtra;

public class PerfectInfoMobileVerifyActivity extends VerifyCodeActivity {

    /**
     * This key must match the one createIntent writes.
     */
    @InjectExtra("PerfectPresonalInfoMobileVerifyActivity.PersonalInfo")
    protected PersonalInfo personalInfo;

    public static Intent createIntent(Activity activity, PersonalInfo personalInfo) {
        Intent intent = new Intent(activity, PerfectInfoMobileVerifyActivity.class);
        intent.putExtra("PerfectPresonalInfoMobileVerifyActivity.PersonalInfo", personalInfo);
        // personalInfo must be non-null here, because its address is read for the mobile extra.
        intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", personalInfo.getAddress());
        return intent;
    }

    @Override
    public int getVerifyType() {
        return 3;
    }

    @Override
    public void requestVerifyCode(String mobile, int verifyType, String code) {
        // The mobile and verifyType arguments are not used; only the code travels with the stored
        // PersonalInfo.
        UpdatePersonalInfoTask task = new UpdatePersonalInfoTask(this, personalInfo, code,
                new MobileVerifySuccessCallback(this));
        task.execute();
    }
}
