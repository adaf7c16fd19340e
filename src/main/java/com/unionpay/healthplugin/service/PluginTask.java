package com.unionpay.healthplugin.service;

/**
 * One request in flight: its type (1 init, 4 apply card, 5 patient info, 6 bank info) and a
 * payload, which for init is the user id. RequestTask and HealthPluginService use different
 * names for the same two fields.
 */
public final class PluginTask {

	private int taskType;

	private Object payload;

	public PluginTask(int taskType) {
		this.taskType = taskType;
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
}
