/*
 * Checks the open-card form and sends a health card application to the UnionPay health plugin.
 * Name and ID number come from the inputs only while those are enabled; otherwise they come from
 * the activity's stored values. The bank card number is always typed. Checks run in the order
 * name, ID, card number, and the first one that fails shows a toast and stops. When all pass, it
 * submits the holder's identity, builds the request, and shows a progress dialog.
 * UnionPayApplyCallback closes that dialog, or the send-failure branch does.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.view.View;

import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;

/**
 * Applies for the health card with the holder's bank card (auth flag "00"). Locked fields give the
 * stored values, open fields what was typed.
 */
class ApplyHealthCardClickListener implements View.OnClickListener {
    final UnionPayOpenHealthCardActivity activity;

    ApplyHealthCardClickListener(UnionPayOpenHealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A disabled input means the value is locked, so the stored userName or idNumber is used
        // instead of the field's text.
        String name = activity.nameInput.isEnabled() ? activity.nameInput.getText().toString().trim() : activity.userName;
        String idNo = activity.idCardInput.isEnabled() ? activity.idCardInput.getText().toString().trim() : activity.idNumber;
        String pan = activity.cardNumberInput.getText().toString().trim();
        if (DeviceUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, "请输入姓名");
        } else if (!TextUtil.isValidIdCard(idNo)) {
            ToastUtils.showToast(activity, "身份证号码格式不正确");
        } else if (DeviceUtils.isEmpty(pan)) {
            ToastUtils.showToast(activity, "请输入银行卡号");
        } else {
            // The identity goes to the activity first; the plugin request below is built and sent
            // right after, in the same click.
            activity.submitAuth(name, idNo);
            String mobile = activity.palmApp.getPersonalInfo().getAddress();
            ApplyHealthCardRequestParams params = new ApplyHealthCardRequestParams();
            params.setmCertId(idNo);
            params.setmName(name);
            params.setmPan(pan);
            params.setmAuthFlag("00");
            // The 17th character of the ID number picks the gender code. An even digit such as 4
            // gives "01", and an odd digit such as 7 gives "00".
            params.setmGender(Integer.parseInt(idNo.substring(16, 17)) % 2 == 0 ? "01" : "00");
            params.setmMobile(mobile);
            params.setmMinorFlag("0");
            params.setmUsername(mobile);
            params.setmIp(DeviceUtils.getLocalIp(activity));
            activity.showProgressDialog();
            // A non-zero return means the request was not sent, so the dialog is closed here.
            // Otherwise UnionPayApplyCallback closes it when the plugin answers.
            if (PalmHospitalApplication.healthPlugin.applyHealthCard(params, new UnionPayApplyCallback(activity, name, idNo)) != 0) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity, "银联开卡请求未能发出,请检查网络后重试");
            }
        }
    }
}
