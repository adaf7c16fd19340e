/*
 * Shows one 检验记录 entry, chosen by the list position in the intent. It runs GetInfoTask again with
 * the default progress setting and hands the result to JianYanRecordItemCallback. The name,
 * hospital and date views and a nested list view are looked up here for that step.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetInfoTask;
import com.talvetor.server.entity.HealthRecordEntity;

public class JianYanRecordItemActivity extends BaseLoginGuardActivity
		implements View.OnClickListener {
	TextView nameView, hospitalView, dateView;
	ListView listView;

	HealthRecordEntity record;
	protected LayoutInflater inflater;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_jianyan_next);
		// Read before the load starts; a missing extra yields 0.
		position = this.getIntent().getIntExtra("position", 0);
		setupTitle();
		// Views are found before the load starts, so they are already set when its result arrives.
		initViews();
		loadRecord();
	}

	private void loadRecord() {
		new GetInfoTask(this, null, null, new JianYanRecordItemCallback(this))
				.execute();
	}

	/**
	 * Writes the position under the same "position" key that onCreate reads.
	 */
	public static Intent createIntent(Context context, int position) {
		Intent intent = new Intent(context, JianYanRecordItemActivity.class);
		intent.putExtra("position", position);
		return intent;
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.jilu_next_name);
		hospitalView = (TextView) findViewById(R.id.jilu_next_hospital);
		dateView = (TextView) findViewById(R.id.jilu_next_jianchariqi);
		listView = (ListView) findViewById(R.id.health_record_next_listview);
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
