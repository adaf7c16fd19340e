/*
 * Lists the records titled 检查记录. onCreate sets the layout and title, finds the name, hospital and
 * list views, and starts GetDetailTask without a progress indicator. It also binds a row click
 * listener that opens JianChaRecordItemActivity for the tapped position. Later,
 * JianChaRecordCallback stores the DeptSection in record, attaches the adapter and fills the
 * header.
 */
package com.talvetor.palmHospital.healthRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetDetailTask;
import com.talvetor.server.entity.DeptSection;

public class JianChaRecordActivity extends BaseLoginGuardActivity implements
		View.OnClickListener {
	TextView nameView, hospitalView;
	ListView listView;
	/**
	 * Set by JianChaRecordCallback, and null until the load succeeds.
	 */
	DeptSection record;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_jianyanjianchajilu);
		setupTitle();
		// Views are found before the task starts, because its callback writes into them.
		initViews();
		loadRecords();
		bindItemClickListener();
	}

	private void bindItemClickListener() {
		listView.setOnItemClickListener(new JianChaRecordItemClickListener(this));
	}

	private void loadRecords() {
		new GetDetailTask(this, null, null, new JianChaRecordCallback(this))
				.setShowProgress(false).execute();
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.health_record_name);
		hospitalView = (TextView) findViewById(R.id.health_record_hospital);
		listView = (ListView) findViewById(R.id.health_record_listview);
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
