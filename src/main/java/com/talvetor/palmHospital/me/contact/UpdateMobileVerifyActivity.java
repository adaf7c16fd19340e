/*
 * The check-code step of a contact's phone change, built on VerifyCodeActivity with verify type 3.
 * When the code is entered, requestVerifyCode shows a confirmation dialog rather than sending
 * right away. The confirm listener receives the code, and submitMobile sends the contact through
 * ContactUpdateTask. showUpdateBindingDialog offers to update the account's bound phone as well.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.VerifyCodeActivity;
import com.talvetor.server.entity.ContactEntity;

import roboguice.inject.InjectExtra;

public class UpdateMobileVerifyActivity extends VerifyCodeActivity {

    /**
     * The number before the change, as passed to createIntent.
     */
    @InjectExtra(value = "com.talvetor.palm.generalhospital.extra.OLD_MOBILE")
    protected String oldMobile;

    @Inject
    Application application;
    @InjectExtra(value = "PerfectPresonalInfoActivity.extra_contact")
    private ContactEntity contact;

    public static Intent createIntent(Activity activity, String mobile, String oldMobile, ContactEntity contact) {
        Intent intent = new Intent(activity, UpdateMobileVerifyActivity.class);
        intent.putExtra("com.talvetor.palm.generalhospital.extra.MOBILE", mobile);
        intent.putExtra("com.talvetor.palm.generalhospital.extra.OLD_MOBILE", oldMobile);
        intent.putExtra("PerfectPresonalInfoActivity.extra_contact", contact);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getVerifyType() {
        // Must match the type 3 that UpdateContactMobileActivity used when it requested the check
        // code.
        return 3;
    }

    @Override
    public void requestVerifyCode(String mobile, int verifyType, String verifyCode) {
        // Only the code is passed on; mobile and verifyType are not used here.
        showConfirmDialog(verifyCode);
    }

    private void showConfirmDialog(String verifyCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要修改手机号码吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new MobileUpdateConfirmListener(this, verifyCode));
        builder.setNegativeButton("取消", new MobileVerifyDismissListener(this));
        builder.create().show();
    }

    /**
     * Package-private and not called in this class; its two listeners decide whether to go to the
     * binding update or close.
     */
    final void showUpdateBindingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("就诊人手机号码修改成功\n是否同时更新您账号的绑定手机号码?");
        builder.setTitle("提示");
        builder.setPositiveButton("现在就去", new BindingRedirectListener(this));
        builder.setNegativeButton("稍后再说", new MobileVerifyCloseListener(this));
        builder.create().show();
    }


    void submitMobile(String verifyCode) {
        // The verifyCode argument is not applied, so contact must already carry the new number.
        new ContactUpdateTask(this, contact, new UpdateMobileVerifyCallback(this)).setShowProgress(false).execute();
    }
}
