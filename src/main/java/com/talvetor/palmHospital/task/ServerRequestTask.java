/*
 * Runs as a BaseTask. call performs the request, and its return value arrives in onSuccess.
 * onSuccess casts the value to String and forwards it through deliverResult to BaseTask's own
 * onSuccess.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.server.api.ServerApi;

/**
 * Task that sends the stored app key, the mobile number and the code to ServerApi.verifyRealName and
 * passes the returned String to the callback.
 */
public class ServerRequestTask extends BaseTask {
	private Activity activity;
	private String mobile;
	private String code;
	/**
	 * The constructor never sets this field; only injection assigns it.
	 */
	@Inject
	private ServerApi mStub;
	public ServerRequestTask(Activity activity, String mobile,
			String code, ResultCallback<String> callback) {
		super(activity);
		this.activity = activity;
		this.mobile = mobile;
		this.code=code;
		setCallback(callback);
	}

	@Override
	public Object call() throws Exception {
		return requestServer();
	}
	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
		// The cast holds because call returns requestServer's String result.
		deliverResult((String) object);
	}
	public String requestServer() throws Exception {
		// The app key is read at request time, not when the task is constructed.
		return mStub.verifyRealName(AppKeyProvider.getAppKey(activity), mobile, code);
		
	}
	
	/**
	 * Calling super here goes straight to BaseTask's onSuccess, so it does not loop back into this
	 * class's override.
	 */
	protected void deliverResult(String result) throws PackageManager.NameNotFoundException {
		super.onSuccess(result);
	}
	
}
