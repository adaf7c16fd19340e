/*
 * Callback pair for the plugin to report a result Bundle or an error.
 */
package com.unionpay.healthplugin;

import android.os.Bundle;

/**
 * 插件回调接口。结果在主线程返回：成功时onResult(errorCode为"10000"，result为结果对象)，失败时onError。
 */
public interface IUPHealthPluginCallback {

	void onResult(Bundle data);

	void onError(String errorCode, String errorDesc);
}
