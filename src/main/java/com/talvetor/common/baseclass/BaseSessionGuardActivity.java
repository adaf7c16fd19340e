/*
 * Same login guard as BaseLoginGuardActivity, but built on the fragment-capable
 * RoboSherlockFragmentActivity and wired to its own receiver, runnable and dialog listener
 * classes. On start it registers for "broadcast_login_timeout". When the injected ServerApi
 * reports no login and the screen is not exempt, it shows a non-cancelable alert whose button
 * opens LoginActivity with error code -2. Instances stay in the application's shared activities
 * list from onCreate to onDestroy.
 */
package com.talvetor.common.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.mobstat.StatService;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.FindPwdActivity;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.RegisterActivity;
import com.talvetor.palmHospital.home.GuideActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.home.WelcomeActivity;
import com.talvetor.palmHospital.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.server.api.ServerApi;

public class BaseSessionGuardActivity extends RoboSherlockFragmentActivity {
	/**
	 * Registered in onStart and removed in onStop, so it only fires while the screen is started.
	 */
	BroadcastReceiver loginTimeoutReceiver = new SessionTimeoutReceiver(this);

	@Inject
	private ServerApi mGuahaoStub;

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerTimeoutReceiver();
		// The receiver is registered first so broadcasts during start are not lost. runOnUiThread
		// executes immediately since onStart is already on the UI thread.
		if (!mGuahaoStub.isLoggedIn() && !isExemptActivity(this)) {
			runOnUiThread(new SessionTimeoutRunnable(this));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(loginTimeoutReceiver);
	}

	void showErrorDialog(String message) {
		// A null message from the start-time runnable, or an empty broadcast message, is replaced
		// by the token-conflict text.
		if (message == null || "".equals(message)) {
			message = getString(R.string.token_failed_conflict);
		}
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.information)
				.setMessage(message)
				.setNegativeButton(R.string.sure, new SessionRedirectClickListener(this))
				.setCancelable(false).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PalmHospitalApplication.activities.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PalmHospitalApplication.activities.remove(this);
	}

	public static boolean isExemptActivity(Activity activity) {
		// This exempt list is shorter than the one in BaseLoginGuardActivity; subclasses of any
		// listed type also pass through instanceof.
		if (activity instanceof WelcomeActivity
				|| activity instanceof GuideActivity
				|| activity instanceof LoginActivity
				|| activity instanceof OrganChooseActivity
				|| activity instanceof WebActivity
				|| activity instanceof RegisterActivity
				|| activity instanceof FindPwdActivity
				|| activity instanceof HomeActivity) {
			return true;
		}
		return false;
	}

	void redirectToLogin(int errorCode) {
		// 跳转到登录页面
		System.out.println("gotoHomeActivity!!!");
		Intent intent = new Intent(this, LoginActivity.class);
		// ClearTop 把其上的activity Finish掉
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The dialog button always passes -2 here.
		intent.putExtra(
				"errorCode",
				errorCode);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void registerTimeoutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_login_timeout");
		registerReceiver(loginTimeoutReceiver, filter);
	}

	/**
	 * The only action bar accessor in this class, returning the support action bar.
	 */
	protected ActionBar getActionBarView() {
		return getSupportActionBar();
	}
}
