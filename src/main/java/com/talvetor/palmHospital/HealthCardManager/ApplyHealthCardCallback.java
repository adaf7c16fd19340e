/*
 * Builds and sends a UnionPay health-card application once an earlier step succeeds. onSuccess
 * fills ApplyHealthCardRequestParams from the IDCardAndFaceActivity's name and ID-number views,
 * the first liveness JPEG and the application's personal info. It then hands the request to the
 * plugin together with an ApplyHealthCardPluginCallback, which acts on the plugin's reply.
 * onFailure shows a blocking dialog whose only button goes through BackToLoginListener.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.AlertDialog;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;

class ApplyHealthCardCallback implements ResultCallback<String> {
    final IDCardAndFaceActivity activity;

    ApplyHealthCardCallback(IDCardAndFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        ApplyHealthCardRequestParams applyHealthCardRequestParams = new ApplyHealthCardRequestParams();
        applyHealthCardRequestParams.setmCertId(this.activity.numberView.getText().toString().trim());
        try {
            // Uses the first file that listJpgFiles returns for livenessDir, Base64-encoded with
            // line breaks stripped. If the list is empty or reading fails, the exception is only
            // printed, mPicLife stays unset and the request is still sent.
            applyHealthCardRequestParams.setmPicLife(this.activity.encodeFileToBase64(IDCardAndFaceActivity.livenessDir + IDCardAndFaceActivity.listJpgFiles(IDCardAndFaceActivity.livenessDir).get(0)).replace("\n", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyHealthCardRequestParams.setmName(this.activity.nameView.getText().toString().trim());
        applyHealthCardRequestParams.setmPan("");
        // The gender follows from the parity of the ID number's gender digit
        if (Integer.parseInt(this.activity.numberView.length() == 18 ? this.activity.numberView.getText().toString().trim().substring(16, 17) : "" + this.activity.numberView.getText().toString().trim().charAt(14)) % 2 == 0) {
            applyHealthCardRequestParams.setmGender("01");
        } else {
            applyHealthCardRequestParams.setmGender("00");
        }
        applyHealthCardRequestParams.setmAuthFlag("01");
        applyHealthCardRequestParams.setmMobile(((PalmHospitalApplication) this.activity.getApplication()).getPersonalInfo().getAddress());
        applyHealthCardRequestParams.setmMinorFlag("0");
        applyHealthCardRequestParams.setmUsername(((PalmHospitalApplication) this.activity.getApplication()).getPersonalInfo().getAddress());
        applyHealthCardRequestParams.setmIp(DeviceUtils.getLocalIp(this.activity));
        // A refused request (offline, photo over 100 KB) never calls back, so it is told here.
        if (PalmHospitalApplication.healthPlugin.applyHealthCard(applyHealthCardRequestParams, new ApplyHealthCardPluginCallback(this)) != 0) {
            ToastUtils.showToast(this.activity, "银联开卡请求未能发出,请检查网络后重试");
        }
    }

    @Override
    public void onFailure(Exception e) {
        // setCancelable(false) disables back and outside taps, so the button is the only way to
        // close the dialog and BackToLoginListener always runs.
        new AlertDialog.Builder(this.activity).setMessage(e.getMessage()).setNegativeButton("知道了", new BackToLoginListener(this)).setCancelable(false).show();
    }
}
