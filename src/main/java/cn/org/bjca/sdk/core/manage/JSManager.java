/*
 * Bridge object whose @JavascriptInterface methods the page calls. Each method either forwards
 * parsed JSON parameters to StampManager or CertManager, or builds a JsResultEntity and posts it
 * to CustomHandler under a business id (100 user info, 104 stamp, 105 client id) so the answer
 * reaches the page from the main thread. Reload and exit post only a message code.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.listener.CustomHandler;
import cn.org.bjca.sdk.core.utils.Logs;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

/**
 * 描述JS接口类,根据本地化与JS的交互接口定义
 */
public final class JSManager {

	private String TAG = getClass().getSimpleName();

	private Context mContext;

	private CustomHandler mHandler;

	public JSManager(Context c, CustomHandler handler) {
		this.mContext = c;
		this.mHandler = handler;
	}

	/**
	 * 保存手写签名图片
	 * 
	 */
	@JavascriptInterface
	public void saveHandSign(String sourceParams) {
		// Malformed JSON yields null params, which are passed unchanged to StampManager along with
		// the handler.
		BusinessEntity params = getJsParams(sourceParams);
		StampManager.saveStamp(mContext, params, mHandler);
	}

	/**
	 * 从本地获取手写签名图片
	 * 
	 */
	@JavascriptInterface
	public void getStamp() {

		JsResultEntity result = new JsResultEntity();

		// Runs on the WebView's bridge thread; only the finished result object crosses to the main
		// thread, through the handler.
		boolean isExists = StampManager.existsStamp(mContext);

		result.setBusinessId(104);
		if (isExists) {
			String pic = StampManager.getStampPic(mContext);
			result.setStatus("0");
			result.setStampPic(pic);
		} else {
			result.setStatus("-1");
			result.setMessage("手写签名为空！");
		}

		Message msg = mHandler.obtainMessage();
		msg.what = 104;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	/**
	 * 下载证书
	 * 
	 * @param sourceParams
	 */
	@JavascriptInterface
	public void downloadCert(String sourceParams) {
		BusinessEntity params = getJsParams(sourceParams);
		// Null params from bad JSON make download do nothing, because it checks for null.
		CertManager.download(mContext, params);
	}

	/**
	 * 找回证书
	 * 
	 * @param sourceParams
	 */
	@JavascriptInterface
	public void recoverCert(String sourceParams) {
		BusinessEntity params = getJsParams(sourceParams);
		CertManager.recover(mContext, params);
	}

	/**
	 * 刷新
	 */
	@JavascriptInterface
	public void reloadData() {
		mHandler.sendEmptyMessage(1001);
	}

	/**
	 * 退出SDK
	 */
	@JavascriptInterface
	public void exitSdk() {
		mHandler.sendEmptyMessage(106);
	}

	/**
	 * 获取用户信息
	 */
	@JavascriptInterface
	public void getUserInfo() {
		getUserInfo(mHandler);
	}

	/**
	 * 获取ClientId
	 */
	@JavascriptInterface
	public void getClientInfo() {
		// Reads the static client id, which is null until setClientId has run.
		String clientId = CertManager.getClientId();
		Message msg = mHandler.obtainMessage();
		msg.what = 105;
		msg.obj = clientId;
		mHandler.sendMessage(msg);
	}

	/**
	 * Shared JSON parser for bridge arguments: a syntax error is logged with the raw input and
	 * returns null, and Gson also gives null for null or empty input.
	 */
	protected BusinessEntity getJsParams(String sourceParams) {
		Gson gson = new Gson();
		BusinessEntity params = null;
		try {
			params = gson.fromJson(sourceParams, BusinessEntity.class);
		} catch (JsonSyntaxException e) {
			params = null;
			Logs.e(TAG, e.getMessage(), sourceParams);
		}

		return params;
	}

	private void getUserInfo(Handler handler) {

		JsResultEntity result = new JsResultEntity();
		result.setStatus("0");
		result.setBusinessId(100);

		// The openId is null when no certificate is stored, and the status stays "0" even when
		// these values are null.
		String openId = CertManager.getOpenId(mContext);
		String msspId = CertManager.getMsspId(mContext);
		String msspAppId = CertManager.getAppId(mContext);
		String clientId = CertManager.getClientId();

		result.setOpenId(openId);
		result.setMsspId(msspId);
		result.setMsspAppId(msspAppId);
		result.setClientId(clientId);
		result.setMessage("操作成功");

		Message msg = mHandler.obtainMessage();
		msg.what = 100;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

}
