/*
 * Final step of registration. On ConfirmPwdActivity's password screen, it submits a RegisterTask
 * built from password, mobile and check code, and listens for completion. On completion it
 * generates and stores a fresh app key. It then initializes the health plugin with the mobile
 * number as user id when an NFC adapter exists on KitKat or later; otherwise it calls
 * fallbackRegister, which runs GetRecordTask with type 2. dismissInitProgress and fallbackRegister
 * are package-private, so other classes in this package can call them.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.BuildUtils;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.palmHospital.task.RegisterListener;
import com.talvetor.palmHospital.task.RegisterTask;
import com.talvetor.server.client.ServerClientImpl;
import com.talvetor.server.config.AesUtil;
import com.unionpay.healthplugin.request.InitRequestParams;

/**
 * 注册设置密码页面
 */
public class RegisterPwdSetActivity extends ConfirmPwdActivity implements RegisterListener {

	@Inject
	ServerClientImpl client;
	/**
	 * Set only by showInitProgress, so it stays null when the plugin path is not taken.
	 */
	private ProgressDialog progressDialog;

	public static Intent createIntent(Activity activity, String mobile, String checkCode) {
		return new IntentBuilder(activity, RegisterPwdSetActivity.class)
				.putCheckCode(checkCode)
				.putMobile(mobile)
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();
	}



	private void initActionBar() {
		ActionBarUtils.setup(this, getSupportActionBar(), R.string.register);
	}

	@Override
	protected BaseTask<?> createSubmitTask() {
		RegisterTask task = new RegisterTask(this, password, mobile, checkCode);
		task.setListener(this);

		return task;
	}

	@Override
	public void onComplete() {
		// A new key is generated each time registration completes, and the same key goes to the
		// plugin callback.
		String key = AesUtil.generateAesKey("utf-8");
		AppKeyProvider.setAppKey(this, key);

		if (PalmHospitalApplication.nfcAdapter != null && BuildUtils.isKitKatOrLater()) {
			InitRequestParams params = new InitRequestParams();
			// The plugin user id here is the registered mobile number.
			params.setmUserId(mobile);
			showInitProgress();
			// A refused request (no HCE, no user id) never calls back, so it is reported here.
			UnionPayRegisterCallback callback = new UnionPayRegisterCallback(this, key);
			if (PalmHospitalApplication.healthPlugin.init(params, callback) != 0) {
				// The refusal is reported with neither error code nor message.
				callback.onError(null, null);
			}
		} else {
			// Without an NFC adapter, or below KitKat, no dialog is shown and the record lookup
			// runs directly.
			fallbackRegister();
		}
	}

	private void showInitProgress() {
		// A new dialog is created on each call, so dismissInitProgress reaches only the latest
		// one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("银联sdk初始化中,请稍后...");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void dismissInitProgress() {
		// Does nothing when no dialog was ever created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void fallbackRegister() {
		new GetRecordTask(this, 2, new RegisterRealNameAuthCallback(this)).execute();
	}

}
