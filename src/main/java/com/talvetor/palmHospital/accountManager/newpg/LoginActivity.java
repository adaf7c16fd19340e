/*
 * Login screen that validates account and password, runs LoginTask, and afterwards sets up the
 * health plugin or falls back to server lookups. startHealthPluginInit generates a fresh app key,
 * then initializes the plugin when an NFC adapter exists on KitKat or later; otherwise it runs
 * GetEntityTask directly. Plugin callbacks reach back through package-private members: they
 * dismiss the progress dialog, store request ids in initRequestId, and use fallbackShown so
 * requestPersonalInfo runs once. Closing the app takes two back presses within two seconds, which
 * finish every tracked activity and end the process.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.BuildUtils;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.client.ServerClientImpl;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.PersonalInfo;
import com.unionpay.healthplugin.request.InitRequestParams;

/**
 * 登入 Activity
 */
public class LoginActivity extends BaseLoginGuardActivity implements View.OnClickListener {

	@Inject
	ServerClientImpl client;
	@Inject
	ServerApi mStub;
	@Inject
	Application application;

	private TextView registerText;

	private TextView findPwdText;

	private EditText accountInput;

	private EditText pwdInput;

	private ProgressDialog progressDialog;

	String healthCardNumber;
	/**
	 * Set to true by the plugin callbacks the first time they fall back; after that, later
	 * failures skip requestPersonalInfo.
	 */
	boolean fallbackShown = false;

	/**
	 * Holds -1 until init runs. It then holds init's return value, which the card-list request id
	 * replaces after a "10000" init result.
	 */
	int initRequestId = -1;

	public static Intent createIntent(Activity activity) {
		return new IntentBuilder(activity, LoginActivity.class).build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initToolbar();
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.login_activity);

		accountInput = (EditText) findViewById(R.id.login_account_input);
		pwdInput = (EditText) findViewById(R.id.login_pwd_input);
		findPwdText = (TextView) findViewById(R.id.login_mobile_find_pwd);
		registerText = (TextView) findViewById(R.id.new_user_register);

		findPwdText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findViewById(R.id.login_login_btn).setOnClickListener(this);
	}

	/**
	 * 初始化toolbar
	 */
	private void initToolbar() {

		// A null icon means no back drawable; the right-hand action item shows the register label.
		ActionBarUtils.setup(this, getSupportActionBar(), null, "登录", "注册", null);

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so no selection is passed on to other handlers.
		return true;
	}

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: a press at 1000 ms records 1000. A second press at 2500 ms has a gap of
			// 1500, which is not over 2000, so the app exits. A press at 3500 ms instead has a gap
			// of 2500, so the toast shows again and the time is reset.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();

			} else {
				// Tracked activities that are not already finishing are finished first, then this
				// one, and only then does the process end.
				for (Activity activity : PalmHospitalApplication.activities) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
				finish();
				System.exit(0);
			}
			// The back key is consumed in both branches, so the default back action never runs.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// This check stands apart from the else-if chain below, so a register click also passes
		// through that chain but matches none of its branches.
		if (id == R.id.new_user_register) {
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
		}
		if (id == R.id.login_login_btn) {
			String username = accountInput.getText().toString().trim();
			String pwd = pwdInput.getText().toString().trim();

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation, so it closes even when a toast reports an
			// empty field.
			inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
			if (username.length() <= 0) {
				ToastUtils.showToast(this, getString(R.string.user_name_not_null));
			} else if (pwd.length() <= 0) {
				ToastUtils.showToast(this, getString(R.string.password_not_null));
			} else {
				new LoginTask(this, this, username, pwd).execute();
			}
		} else if (id == R.id.login_mobile_find_pwd) { // 立即找回
			Log.e(this.getClass().getSimpleName(), "find pwd!");
			startActivity(FindPwdActivity.createIntent(this));
		} else if (id == R.id.actionbar_next_step) {
			startActivity(RegisterActivity.createIntent(this));
			finish();
		} else if (id == R.id.actionbar_home_btn) {
			finish();
		}
	}

	final void startHealthPluginInit(PersonalInfo info) {
		// A new key is generated and stored on every call, replacing any earlier one, and the same
		// key is handed to the plugin callback.
		String key = AesUtil.generateAesKey("utf-8");
		AppKeyProvider.setAppKey(this, key);

		if (PalmHospitalApplication.nfcAdapter != null && BuildUtils.isKitKatOrLater()) {
			InitRequestParams params = new InitRequestParams();
			params.setmUserId(info.getAddress());
			showInitProgress();
			// 初始化
			HealthPluginCallback callback = new HealthPluginCallback(this, key);
			initRequestId = PalmHospitalApplication.healthPlugin.init(params, callback);
			// A refused request (no HCE, no user id) never calls back, so it is reported here.
			if (initRequestId != 0) {
				// The init return value is passed as the error code text, with no message.
				callback.onError(String.valueOf(initRequestId), null);
			}
		} else {
			// Without an NFC adapter, or below KitKat, no progress dialog is shown and
			// UnionPayInitCallback receives the entity result.
			new GetEntityTask(this, null, new UnionPayInitCallback(this, info)).execute();
		}
	}

	final void showInitProgress() {
		// A new dialog is created on every call, so dismissInitProgress reaches only the latest
		// one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("银联sdk初始化中,请稍后...");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void dismissInitProgress() {
		// Does nothing when no dialog exists yet or it is already closed, so every callback path
		// can call it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void loginFallback() {
		// Requests record type 2, handing the result to RealNameAuthCallback.
		new GetRecordTask(this, 2, new RealNameAuthCallback(this)).execute();
	}

	final void requestPersonalInfo() {
		// Fallback used by the plugin callbacks; LoginResultCallback receives the entity result.
		new GetEntityTask(this, null, new LoginResultCallback(this)).execute();
	}

}
