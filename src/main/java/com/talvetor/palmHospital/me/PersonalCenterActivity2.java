/*
 * The personal centre screen. Each row opens one of the account's screens, and the last row logs
 * out. All rows share this activity as their click listener and are told apart by view id in
 * onClick. The account label is refreshed from the application's stored profile on every resume.
 */
package com.talvetor.palmHospital.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.ModifyPwdActivity;
import com.talvetor.palmHospital.me.contact.CertificationActivity;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;
import com.talvetor.palmHospital.me.contact.PerfectPresonalInfoActivity;
import com.talvetor.palmHospital.me.myorder.AppointmentOrderManageActivity;
import com.talvetor.palmHospital.me.setting.BindlingActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.AppUtils;

/**
 * The personal centre: the account's screens, and logging out.
 */
public class PersonalCenterActivity2 extends BaseLoginGuardActivity implements View.OnClickListener {
	/**
	 * The ids that get this activity as click listener. A row left out here never reaches onClick.
	 */
	private static final int[] ROWS = { R.id.personal_center_info, R.id.personal_center_certification,
			R.id.personal_center_password, R.id.personal_center_contacts, R.id.personal_center_health_card,
			R.id.personal_center_orders, R.id.personal_center_binding, R.id.personal_center_logout };

	@Inject
	ServerApi mStub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity);
		ActionBarUtils.setup(this, getActionBarCompat(), "个人中心");
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		// The label is filled in onResume rather than onCreate, so a profile changed on another
		// screen shows on return.
		super.onResume();
		((TextView) findViewById(R.id.personal_center_account))
				.setText(((PalmHospitalApplication) getApplication()).getPersonalInfo().getAddress());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.personal_center_info:
				startActivity(new Intent(this, PerfectPresonalInfoActivity.class));
				break;
			case R.id.personal_center_certification:
				startActivity(CertificationActivity.createIntent(this));
				break;
			case R.id.personal_center_password:
				startActivity(ModifyPwdActivity.createIntent(this));
				break;
			case R.id.personal_center_contacts:
				startActivity(ContactsManageActivity.createIntent(this));
				break;
			case R.id.personal_center_health_card:
				startActivity(HealthCardManagerActivity.createIntent(this, 0));
				break;
			case R.id.personal_center_orders:
				startActivity(AppointmentOrderManageActivity.createIntent(this, -1, "我的订单"));
				break;
			case R.id.personal_center_binding:
				startActivity(BindlingActivity.createBindingIntent(this));
				break;
			case R.id.personal_center_logout:
				// App state is reset before login is shown. CLEAR_TOP then reuses any
				// LoginActivity in the task, and this screen finishes so Back cannot return to it.
				AppUtils.resetAppState(mStub, this);
				Intent intent = LoginActivity.createIntent(this);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
		}
	}
}
