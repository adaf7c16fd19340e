/*
 * Holds only the user id; UPHealthPluginInitParam sends it as mUserId next to five other fields.
 */
package com.unionpay.healthplugin.request;

/**
 * 初始化请求参数
 */
public class InitRequestParams {

	private String mUserId;

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}
}
