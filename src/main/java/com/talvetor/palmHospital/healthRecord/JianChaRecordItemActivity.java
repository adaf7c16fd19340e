/*
 * Shows one 检查记录 entry, chosen by the list position passed in the intent. It does not take the
 * record from the list screen. Instead, it runs GetDetailTask again and leaves the filling of the
 * name, hospital, date, conclusion and doctor views to JianChaRecordItemCallback. Unlike the list
 * screen, it keeps the task's default progress setting.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetDetailTask;
import com.talvetor.server.entity.DeptSection;

public class JianChaRecordItemActivity extends BaseLoginGuardActivity
		implements View.OnClickListener {
	TextView nameView, hospitalView, dateView, conclusionView, doctorView;
	DeptSection record;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_jiancha_next);
		// Read before the load starts; a missing extra yields 0.
		position = this.getIntent().getIntExtra("position", 0);
		setupTitle();
		// Views must be found before the load, because its callback fills them.
		initViews();
		loadRecord();
	}

	private void loadRecord() {
		new GetDetailTask(this, null, null, new JianChaRecordItemCallback(this))
				.execute();
	}

	/**
	 * Writes the position under the same "position" key that onCreate reads.
	 */
	public static Intent createIntent(Context context, int position) {
		Intent intent = new Intent(context, JianChaRecordItemActivity.class);
		intent.putExtra("position", position);
		return intent;
	}
	
	private void initViews() {
		nameView = (TextView) findViewById(R.id.jilu_next_name);
		hospitalView = (TextView) findViewById(R.id.jilu_next_hospital);
		dateView = (TextView) findViewById(R.id.jilu_next_jianchariqi);
		conclusionView = (TextView) findViewById(R.id.baogaojielun);
		doctorView = (TextView) findViewById(R.id.baogaoyisheng);

	}

	private void setupTitle() {
		com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarLayout(),
				"检查记录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		}
	}
}
