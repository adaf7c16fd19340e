/*
 * Callback pair: success receives a message, failure receives the reason.
 */
package cn.org.bjca.sdk.core.kit;

/**
 * 异步操作结果
 */
public interface OperateListener {

	void success(String msg);

	void failure(String reason);
}
