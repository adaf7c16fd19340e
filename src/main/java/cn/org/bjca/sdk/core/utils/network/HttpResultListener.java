/*
 * Receives HttpAsyncTask's outcome: onSuccess only for status 200, onFailure for every other
 * status.
 */
package cn.org.bjca.sdk.core.utils.network;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;

/**
 * HttpAsyncTask 的结果，在主线程回调
 */
public interface HttpResultListener {

	void onSuccess(HttpResultEntity result);

	void onFailure(HttpResultEntity result);
}
