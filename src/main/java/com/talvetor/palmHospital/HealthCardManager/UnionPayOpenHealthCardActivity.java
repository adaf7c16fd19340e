/*
 * Collects the user's name, ID number, phone and bank card number for card opening. Fields whose
 * stored values decrypt are pre-filled and locked. The stored PersonalInfo fields are decrypted
 * with the app key: nickName as the phone, signature as the name, and userName as the ID number.
 * The next-step button goes to ApplyHealthCardClickListener, which receives this activity along
 * with its package-visible inputs and helpers.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.ServerRequestTask;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.PersonalInfo;

public class UnionPayOpenHealthCardActivity extends BaseLoginGuardActivity implements View.OnClickListener {
    EditText idCardInput, phoneInput, nameInput, cardNumberInput;
    String userName = null, phoneNumber=null, idNumber=null;
	private Button nextStepButton;
	private ProgressDialog progressDialog;
    PalmHospitalApplication palmApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        palmApp = (PalmHospitalApplication) getApplication();
		setContentView(R.layout.health_card_build2);
        initActionBar();
		nextStepButton = (Button) findViewById(R.id.btn_next_step);
		nameInput = (EditText) findViewById(R.id.et_user_name);
		idCardInput = (EditText) findViewById(R.id.et_user_IDcard);
		phoneInput = (EditText) findViewById(R.id.et_user_phone);
        PersonalInfo info = palmApp.getPersonalInfo();
        // One exception stops the remaining decryptions, so later fields stay null and their
        // inputs stay editable.
        try {
            if(!DeviceUtils.isEmpty(info.getNickName())) {
                phoneNumber = AesUtil.decrypt("utf-8",info.getNickName(),AppKeyProvider.getKey(this));
            }
            if(!DeviceUtils.isEmpty(info.getSignature())) {
                userName = AesUtil.decrypt("utf-8",info.getSignature(),AppKeyProvider.getKey(this));
            }
            if(!DeviceUtils.isEmpty(info.getUserName())) {
                idNumber = AesUtil.decrypt("utf-8",info.getUserName(),AppKeyProvider.getKey(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!DeviceUtils.isEmpty(userName)) {
            nameInput.setText(userName);
            // Disabled so a name that came from registration cannot be changed here.
            nameInput.setEnabled(false);
        }

        if(!DeviceUtils.isEmpty(idNumber)) {
            // Keeps the first 3 and last 4 characters visible and puts a fixed run of 11 stars
            // between them, matching an 18-character number. The string needs at least 4
            // characters, or the substring calls throw.
            idCardInput.setText(idNumber.substring(0, 3)+"***********"+idNumber.substring(idNumber.length()-4));
            idCardInput.setEnabled(false);
        }

        if(!DeviceUtils.isEmpty(phoneNumber)) {
            // Same masking with 4 stars, matching an 11-digit phone number.
            phoneInput.setText(phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(phoneNumber.length()-4));
            phoneInput.setEnabled(false);
        }
		cardNumberInput = (EditText) findViewById(R.id.bank_card_number3);
		nextStepButton.setOnClickListener(new ApplyHealthCardClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		}
	}

	private void initActionBar() {
        ActionBarUtils.setupTitle(this, getCustomActionBar(), "实名认证");
	}

    @SuppressWarnings("deprecation")
	final void showProgressDialog() {
        // Each call makes a new dialog and keeps only the latest, so dismissProgressDialog closes
        // only that one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("银联sdk开卡中,请稍后...");
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Sends the name and ID number through ServerRequestTask only when the stored phone is empty;
     * otherwise it does nothing. EmptyResultCallback receives the outcome.
     */
    void submitAuth(String realName, String cardId){
        if(DeviceUtils.isEmpty(palmApp.getPersonalInfo().getPhone())) {
            new ServerRequestTask(this, realName, cardId, new EmptyResultCallback(this)).setShowProgress(false).setCancelable(false).execute();
        }
    }

}
