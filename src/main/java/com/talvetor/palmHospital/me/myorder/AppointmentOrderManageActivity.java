/*
 * Reads a state and a title from the intent and puts the title on the action bar. It then starts
 * OrderListTask for that state, and OrderListCallback fills listView with the result. Until that
 * adapter has rows, the order_empty view is shown.
 */
package com.talvetor.palmHospital.me.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

/**
 * The account's appointment orders in one state (a negative state lists them all), under the
 * given title.
 */
public class AppointmentOrderManageActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	/**
	 * Package-private so OrderListCallback can set its adapter.
	 */
	ListView listView;

	/**
	 * Both extras use keys prefixed with the class name, which onCreate reads back.
	 */
	public static Intent createIntent(Context context, int state, String title) {
		Intent intent = new Intent(context, AppointmentOrderManageActivity.class);
		intent.putExtra("AppointmentOrderManageActivity.state", state);
		intent.putExtra("AppointmentOrderManageActivity.title", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_order_manage_activity);
		ActionBarUtils.setup(this, getActionBarCompat(), getIntent().getStringExtra("AppointmentOrderManageActivity.title"));
		listView = (ListView) findViewById(R.id.order_list);
		listView.setEmptyView(findViewById(R.id.order_empty));
		// When the state extra is absent, the request uses -1.
		new OrderListTask(this, getIntent().getIntExtra("AppointmentOrderManageActivity.state", -1),
				new OrderListCallback(this)).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		}
	}
}
