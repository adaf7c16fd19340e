/*
 * Shows an empty-state page whose action bar title and message both come from the title that
 * createIntent puts in the intent.
 */
package com.talvetor.palmHospital.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;

public class HealthRecordNoDataActivity extends BaseLoginGuardActivity
		implements View.OnClickListener {

	String title;
	private TextView messageView;

	/**
	 * createIntent writes the title under this key and onCreate reads it back.
	 */
	public static final String EXTRA_TITLE = "TextView_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_manager_activity);
		// title must be read before setupTitle, because the action bar uses it.
		// Callers must set it with createIntent; a missing extra leaves it null.
		title = getIntent().getStringExtra(EXTRA_TITLE);

		setupTitle();

		messageView = (TextView) findViewById(R.id.showData);
		// The title 诊间支付 gets 记录 appended, giving 暂无诊间支付记录. Any other title is used whole, so 手术记录
		// gives 暂无手术记录. A null title throws here.
		if (title.equals("诊间支付")) {
			messageView.setText("暂无" + title + "记录");
		} else {
			messageView.setText("暂无" + title);
		}

	}

	/**
	 * Callers should build their intent here, so the title extra is always set.
	 */
	public static Intent createIntent(Context context, String title) {

		Intent intent = new Intent(context, HealthRecordNoDataActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	private void setupTitle() {
		com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarLayout(),
				title);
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
