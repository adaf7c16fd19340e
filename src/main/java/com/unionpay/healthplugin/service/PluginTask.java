package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.IUPHealthPluginCallback;

/**
 * One request in flight: its type (1 init, 4 apply card, 5 patient info, 6 bank info), the
 * callback its result goes to, and a payload, which for init is the user id. RequestTask and
 * HealthPluginService use different names for the type and the payload.
 */
public final class PluginTask {

	private int taskType;

	private Object payload;

	private IUPHealthPluginCallback callback;

	public PluginTask(int taskType, IUPHealthPluginCallback callback) {
		this.taskType = taskType;
		this.callback = callback;
	}

	public int getTaskType() {
		return taskType;
	}

	public int getTaskId() {
		return taskType;
	}

	public void setUserId(String userId) {
		this.payload = userId;
	}

	public Object getPayload() {
		return payload;
	}

	public IUPHealthPluginCallback getCallback() {
		return callback;
	}
}
