/*
 * Lists the records titled 检验记录, with the same layout and flow as the 检查记录 list, but loaded by
 * GetInfoTask as a HealthRecordEntity. onCreate finds the views, starts the task without a
 * progress indicator and binds a row click listener. JianYanRecordCallback receives the result.
 */
package com.talvetor.palmHospital.healthRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetInfoTask;
import com.talvetor.server.entity.HealthRecordEntity;

public class JianYanRecordActivity extends BaseLoginGuardActivity implements
		View.OnClickListener {
	TextView nameView, hospitalView;
	ListView listView;
	HealthRecordEntity record;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_jianyanjianchajilu);
		setupTitle();
		// Views are found before the task starts, so a callback that writes into them finds them
		// already set.
		initViews();
		loadRecords();
		bindItemClickListener();
	}

	private void bindItemClickListener() {
		listView.setOnItemClickListener(new JianYanRecordItemClickListener(this));
	}

	private void loadRecords() {
		new GetInfoTask(this, null, null, new JianYanRecordCallback(this))
				.setShowProgress(false).execute();
	}


	private void initViews() {
		nameView = (TextView) findViewById(R.id.health_record_name);
		hospitalView = (TextView) findViewById(R.id.health_record_hospital);
		listView = (ListView) findViewById(R.id.health_record_listview);
	}

	private void setupTitle() {
		com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarLayout(),
				"检验记录");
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
