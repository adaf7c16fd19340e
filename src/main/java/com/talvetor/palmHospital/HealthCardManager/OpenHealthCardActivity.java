/*
 * Offers a choice between bank card verification and ID-card-with-face verification, each handled
 * by its own click listener. The action bar also lets the user switch accounts. Switching resets
 * app state through the injected ServerApi, replaces the stored PersonalInfo with an empty one,
 * and goes to the login screen, closing this one.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.AppUtils;
import com.talvetor.server.entity.PersonalInfo;

public class OpenHealthCardActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	
	@Inject
	private ServerApi mStub;
	
	@Inject
	private Application application;
	
	private LinearLayout bankCardLayout, idCardFaceLayout;
	/**
	 * Static and empty at start, so one value is shared by every instance and outlives this
	 * screen.
	 */
	public static String cachedMobile = "";
	
	String mobile;
	int certType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_card_build);

		// Null when the launching intent carries no mobile extra.
		mobile = getIntent().getStringExtra("mobile");
		
		initActionBar();

		bankCardLayout = (LinearLayout) findViewById(R.id.bank_card_certification_layout);// 银行卡认证
		idCardFaceLayout = (LinearLayout) findViewById(R.id.idcard_face_certification);// 身份证面部认证
		
		bankCardLayout.setOnClickListener(new OpenUnionPayClickListener(this));
		 idCardFaceLayout.setOnClickListener(new FeatureNotOpenClickListener(this));
	}

	private void initActionBar() {
		ActionBarUtils.setupTitleWithButtons(this, getCustomActionBar(), null, "实名认证", "切换用户", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_next_step) {// 切换用户
			// State is reset before PersonalInfo is replaced, so the new empty object is what the
			// login screen finds.
			AppUtils.resetAppState(mStub, this);
			((PalmHospitalApplication)getApplication()).setPersonalInfo(new PersonalInfo());
			navigateToLogin();
		}
	}

	private void navigateToLogin() {
		Intent goLogin = new Intent(this, LoginActivity.class);
		// If a login screen is already in the back stack, CLEAR_TOP drops everything above it.
		// finish closes this screen either way.
		goLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goLogin);
		finish();
	}

}
