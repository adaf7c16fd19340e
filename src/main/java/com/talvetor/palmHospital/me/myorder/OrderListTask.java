/*
 * Background task that asks ServerApi for orders in one state. BaseTask hands the result to the
 * callback set in the constructor.
 */
package com.talvetor.palmHospital.me.myorder;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.AppointmentEntity;
import com.talvetor.server.entity.PageEntity;

/**
 * Loads the first page of the account's orders in a state.
 */
class OrderListTask extends BaseTask<PageEntity<AppointmentEntity>> {
	@Inject
	private ServerApi mStub;
	private final int state;

	OrderListTask(Activity activity, int state, ResultCallback<PageEntity<AppointmentEntity>> callback) {
		super(activity);
		this.state = state;
		setCallback(callback);
	}

	@Override
	public PageEntity<AppointmentEntity> call() throws Exception {
		// Always requested with 1 and 20; this task asks for no other page, so later orders never
		// reach the list.
		return mStub.getOrderList(1, 20, state);
	}
}
