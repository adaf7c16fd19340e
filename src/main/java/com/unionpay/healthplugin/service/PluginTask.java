package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * One request in flight: its type (1 init, 4 apply card, 5 patient info, 6 bank info), the
 * callback its result goes to, and for init the user id.
 */
public final class PluginTask {

	private int taskType;

	private String userId;

	private IUPHealthPluginCallback callback;

	public PluginTask(int taskType, IUPHealthPluginCallback callback) {
		this.taskType = taskType;
		this.callback = callback;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public IUPHealthPluginCallback getCallback() {
		return callback;
	}
}
