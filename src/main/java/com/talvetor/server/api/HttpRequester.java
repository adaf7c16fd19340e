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
	 * @param supportedGZip
	 *            是否支持传输数据压缩
	 * @return 响应消息
	 */
	JSONObject postJson(String path, JSONObject requestBody,
			boolean supportedGZip);

	/**
	 * 是否能够连接
	 */
	boolean isConnected();

	void addHeader(String headerKey);

	void setToken(String token);

	/**
	 * 设置链接地址
	 */
	void setBaseUrl(String baseUrl);

	void disconnect();

	void removeHeader(String string);

	void clearCookies();

	/**
	 * 发送二进制数据
	 *
	 * @param path
	 *            发送路径
	 * @param body
	 *            数据
	 * @param supportedGZip
	 *            是否压缩
	 */
	JSONObject postEntity(String path, HttpEntity body, boolean supportedGZip);

	String getBaseUrl();

	String getToken();
}
