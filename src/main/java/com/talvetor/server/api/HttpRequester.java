package com.talvetor.server.api;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * postJson and postEntity declare no checked exceptions, so a failed request cannot reach callers
 * as one.
 */
public interface HttpRequester {
	/**
	 * 发送json消息到指定路径
	 * 
	 * @param path
	 *            发送路径
	 * @param requestBody
	 *            发送数据
	 * @param needsToken
	 *            是否需要登录凭证
	 * @return 响应消息
	 */
	JSONObject postJson(String path, JSONObject requestBody,
			boolean needsToken);

	/**
	 * 是否已登录
	 */
	boolean isLoggedIn();

	void setUserName(String userName);

	void setUserId(String userId);

	/**
	 * 设置登录凭证
	 */
	void setAuthentication(String token);

	void saveUserData();

	void setHospitalId(String hospitalId);

	void logout();

	/**
	 * 发送二进制数据
	 *
	 * @param path
	 *            发送路径
	 * @param body
	 *            数据
	 * @param needsToken
	 *            是否需要登录凭证
	 */
	JSONObject postEntity(String path, HttpEntity body, boolean needsToken);

	String getAuthentication();

	String getToken();
}
