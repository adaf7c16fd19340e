/*
 * Turns the page that OrderListTask returns into two-line strings and shows them through a plain
 * ArrayAdapter on the activity's list. A failure shows the exception message as a toast.
 */
package com.talvetor.palmHospital.me.myorder;

import android.widget.ArrayAdapter;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.server.entity.AppointmentEntity;
import com.talvetor.server.entity.PageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each order as hospital, department and doctor, then visit date, time and state.
 */
class OrderListCallback implements ResultCallback<PageEntity<AppointmentEntity>> {
	final AppointmentOrderManageActivity activity;

	OrderListCallback(AppointmentOrderManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PageEntity<AppointmentEntity> page) {
		List<String> rows = new ArrayList<String>();
		// A null item list still sets an empty adapter, so the empty view shows.
		if (page.getItems() != null) {
			for (AppointmentEntity order : page.getItems()) {
				// Null fields show up as the text "null" because of string concatenation.
				rows.add(order.getHospitalName() + " " + order.getHospDeptName() + " " + order.getExpertName() + "\n"
						+ order.getClinicDate() + " " + order.getClinicTime() + " " + order.getOrderStatus());
			}
		}
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onFailure(Exception e) {
		// Prefixing "" turns a null message into the text "null" instead of passing null.
		ToastUtils.showToast(activity, "" + e.getMessage());
	}
}
