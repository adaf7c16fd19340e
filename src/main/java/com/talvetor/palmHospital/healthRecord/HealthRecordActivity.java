/*
 * Entrance page of the health record section. It shows the user's name, sex, age, birth date and
 * health card number. Two tasks fill these in asynchronously, and HealthRecordPersonalInfoCallback
 * and HealthRecordSummaryCallback write the results into this activity's package-visible text
 * views. Six rows lead on to record screens, as the comment in onClick describes.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.me.GetPersonalInfoTask;
import com.talvetor.palmHospital.me.myorder.AppointmentOrderManageActivity;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.talvetor.server.api.ServerApi;

public class HealthRecordActivity extends BaseLoginGuardActivity implements
		View.OnClickListener {

	/**
	 * The six row containers, each bound to this activity as its click listener.
	 */
	private LinearLayout examLayout;
	private LinearLayout checkLayout;
	private LinearLayout clinicLayout;
	private LinearLayout inpatientLayout;
	private LinearLayout dischargeLayout;
	private LinearLayout surgeryLayout;
	@Inject
	private ServerApi mStub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_entrance);
		setupTitle();
		// Views must be looked up before listeners are bound and before the two tasks start, since
		// both the binding and the callbacks use these fields.
		initViews();
		bindClickListeners();
		// The task's result reaches healthCardView through HealthRecordSummaryCallback.
		loadHealthCardNumber();
		// Progress display is turned off only for this task; the card-number task keeps its
		// default setting.
		loadPersonalInfo();
	}

	/**
	 * Package-visible so that the callbacks in this package can fill them when their tasks finish.
	 */
	TextView nameView, sexView, ageView, birthView, healthCardView;

	private void loadHealthCardNumber() {
		new GetEntityTask(this, null,
				new HealthRecordSummaryCallback(this)).execute();
	}

	private void bindClickListeners() {
		examLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);
		clinicLayout.setOnClickListener(this);
		inpatientLayout.setOnClickListener(this);
		dischargeLayout.setOnClickListener(this);
		surgeryLayout.setOnClickListener(this);
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.health_record_name);
		sexView = (TextView) findViewById(R.id.health_record_sex);
		ageView = (TextView) findViewById(R.id.health_record_age);
		birthView = (TextView) findViewById(R.id.chushengriqi_number);
		healthCardView = (TextView) findViewById(R.id.jiankangkahao_number);
		examLayout = (LinearLayout) findViewById(R.id.my_jianyanjilu_layout);
		checkLayout = (LinearLayout) findViewById(R.id.my_jianchajilu_layout);
		clinicLayout = (LinearLayout) findViewById(R.id.my_jiuzhenjilu_layout);
		inpatientLayout = (LinearLayout) findViewById(R.id.my_ruyuanjilu_layout);
		dischargeLayout = (LinearLayout) findViewById(R.id.my_chuyuanjilu_layout);
		surgeryLayout = (LinearLayout) findViewById(R.id.my_shoushujilu_layout);
	}

	private void setupTitle() {
		com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarLayout(),
				"健康档案");
	}

	@Override
	public void onClick(View v) {
		// The lab and exam rows open their record lists and the clinic row opens
		// AppointmentOrderManageActivity. The other three rows open the no-data screen with their
		// own title.
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.my_jianyanjilu_layout:
			openExamRecord();
			break;
		case R.id.my_jianchajilu_layout:
			openCheckRecord();
			break;
		case R.id.my_jiuzhenjilu_layout:
			openClinicRecord();
			break;
		case R.id.my_ruyuanjilu_layout:
			openInpatientRecord();
			break;
		case R.id.my_chuyuanjilu_layout:
			openDischargeRecord();
			break;
		case R.id.my_shoushujilu_layout:
			openSurgeryRecord();
			break;
		default:
			break;
		}
	}

	private void openClinicRecord() {
		startActivity(AppointmentOrderManageActivity.createIntent(this,
				1, "就诊记录"));
	}

	private void openCheckRecord() {
		startActivity(new Intent(this, JianChaRecordActivity.class));
	}

	private void openSurgeryRecord() {
		// The inpatient, discharge and surgery rows differ only in the title they hand to the
		// no-data screen, which uses it as the screen's heading and in its message.
		startActivity(HealthRecordNoDataActivity.createIntent(this, "手术记录"));
	}

	private void openDischargeRecord() {
		startActivity(HealthRecordNoDataActivity.createIntent(this, "出院记录"));
	}

	private void openInpatientRecord() {
		 startActivity(HealthRecordNoDataActivity.createIntent(this, "入院记录"));
	}

	private void openExamRecord() {
		startActivity(new Intent(this, JianYanRecordActivity.class));
	}

	private void loadPersonalInfo() {
		new GetPersonalInfoTask(this, new HealthRecordPersonalInfoCallback(
				this)).setShowProgress(false).execute();
	}

}
