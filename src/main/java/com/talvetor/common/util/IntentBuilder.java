/*
 * Builds an explicit Intent to the target activity and adds the mobile number and check-code
 * extras in chained calls.
 */
package com.talvetor.common.util;

import android.app.Activity;
import android.content.Intent;

public class IntentBuilder {
    private final Intent intent;

    public IntentBuilder(Activity activity, Class<?> target) {
        intent = new Intent(activity, target);
    }

    public IntentBuilder putMobile(String mobile) {
        // The receiving screen must read the extra with this exact key; CHECK_CODE likewise.
        intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", mobile);
        return this;
    }

    public IntentBuilder putCheckCode(String checkCode) {
        intent.putExtra("com.talvetor.palm.generalhospital.extra.CHECK_CODE", checkCode);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
