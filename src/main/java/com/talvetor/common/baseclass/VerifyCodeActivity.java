/*
 * Base for verification-code screens. It shows which mobile number the code went to, runs a resend
 * countdown on a java.util.Timer, and lets the user resend or submit the code. Subclasses supply
 * the verify type and the handling of the entered code through the two abstract methods. The
 * countdown task reports back through the CountdownListener callbacks, which swap the timer text
 * and the resend button. finish() cancels the Timer.
 */
package com.talvetor.common.baseclass;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.util.ActionBarUtil;
import com.talvetor.common.util.MobileUtil;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.SendCheckCodeTask;
import com.talvetor.server.api.ServerApi;

import java.util.Timer;

import roboguice.inject.InjectExtra;

public abstract class VerifyCodeActivity extends BaseLoginGuardActivity
		implements View.OnClickListener, CountdownListener {

	/**
	 * The mobile number passed in by the launching screen; it is shown in the hint, used for
	 * resends and passed to requestVerifyCode.
	 */
	@InjectExtra("com.talvetor.palm.generalhospital.extra.MOBILE")
	protected String mobile;

	protected TextView sendTipView;
	protected EditText codeInput;
	protected Button nextButton;
	protected TextView resendButton;
	protected View timerLayout;
	protected TextView timerText;

	@Inject
	protected ServerApi mStub;

	/**
	 * Countdown length in seconds and tick interval in milliseconds: 60 ticks of 1000 ms give one
	 * minute before resend is offered.
	 */
	private final int totalSeconds = 60;
	private final int tickMillis = 1000;

	protected Timer timer = null;

	protected CountdownTimerTask countDownTask = null;

	public String inputCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setupActionBar();
		showMobileHint();
		// Order matters: the views must exist before the hint and countdown touch them, and the
		// countdown starts as soon as the screen opens.
		startCountdown();
	}

	private void initViews() {
		setContentView(getLayoutId());
		sendTipView = (TextView) findViewById(R.id.verify_code_send_tip);
		codeInput = (EditText) findViewById(R.id.verify_code_txt);
		nextButton = (Button) findViewById(R.id.reg_next_btn);
		resendButton = (TextView) findViewById(R.id.resend_verify_code_btn);
		timerLayout = findViewById(R.id.resend_verify_code_timer_layout);
		timerText = (TextView) findViewById(R.id.resend_verify_code_timer);
		nextButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}

	/**
	 * Subclasses may swap the layout, but it must still contain every id looked up in initViews.
	 */
	protected int getLayoutId() {
		return R.layout.base_check_verifycode_activity;
	}

	protected void setupActionBar() {

		ActionBarUtil.setupCustomActionBar(this, getSupportActionBar(),
				getResources().getDrawable(R.drawable.ic_back),
				getActionBarTitle(), "", null);
	}

	protected String getActionBarTitle() {
		return getString(R.string.actionbar_check_verifycode);
	}

	private void showMobileHint() {
		sendTipView.setText(getString(R.string.contact_verify_phone_hint,
				MobileUtil.formatMobile(mobile)));
	}

	private void startCountdown() {
		timer = new Timer();
		timer.schedule(createCountdownTask(), 0, tickMillis);
	}

	/**
	 * Each call replaces countDownTask with a new task starting at totalSeconds and registers this
	 * activity as its listener. ResendCodeCallback uses it to restart the countdown on the same
	 * Timer.
	 */
	final CountdownTimerTask createCountdownTask() {
		countDownTask = new CountdownTimerTask(this, totalSeconds);
		countDownTask.setCountdownListener(this);
		return countDownTask;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.resend_verify_code_btn) {
			resendCode();
		} else if (id == R.id.reg_next_btn) {
			submitCode();
		}else if (id == R.id.actionbar_home_btn) {
			finish();
		}
	}

	private void resendCode() {
		// Sends a new code for the same mobile and verify type; the countdown restarts only if
		// ResendCodeCallback reports success.
		new SendCheckCodeTask(this, mobile, getVerifyType(),
				new ResendCodeCallback(this)).execute();
	}

	private void submitCode() {
		// Surrounding spaces are trimmed, so " 1234 " is sent as "1234", and blank input sends
		// nothing. The trimmed value stays in the public inputCode field.
		inputCode = codeInput.getText().toString().trim();
		if (!inputCode.equals("")) {
			requestVerifyCode(mobile, getVerifyType(), inputCode);
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Only the home item finishes the screen, yet every item is reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onCountdownFinish() {
		// When the countdown ends, the timer row is hidden and the resend button takes its place.
		timerLayout.setVisibility(View.GONE);
		resendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCountdownStart() {
		resendButton.setVisibility(View.GONE);
		timerLayout.setVisibility(View.VISIBLE);
		// Shows the full 60 seconds before the first tick arrives.
		timerText.setText(this.getString(R.string.verify_code_resend_timer,
				String.valueOf(totalSeconds)));
	}

	@Override
	public void onCountdownTick(int timer) {
		// A tick of 42 shows the resend timer string formatted with "42".
		this.timerText.setText(this.getString(R.string.verify_code_resend_timer,
				String.valueOf(timer)));
	}

	@Override
	public void finish() {
		// Cancelling stops further ticks once the screen closes; nulling the field makes a second
		// finish() skip this step.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
        super.finish();
	}

	public abstract void requestVerifyCode(String mobile, int verifyType,
			String vercode);

	public abstract int getVerifyType();
}
