/*
 * Main-thread handler that turns messages from JSManager and BindManager into JsResultEntity
 * objects and passes them to the activity's JS callback; codes 106 and 1001 instead drive the
 * activity directly by finishing or reloading it.
 */
package cn.org.bjca.sdk.core.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.manage.BindManager;

import java.lang.ref.WeakReference;

/**
 * 作用在主线程上，接收子线程的消息，处理后，触发JS方法传递参数
 */
public final class CustomHandler extends Handler {

	private Context mContext;

	/**
	 * Held weakly so that a queued message does not keep the activity alive; handleMessage reads
	 * it again for each message.
	 */
	WeakReference<CertMainActivity> mWeakActivity;

	public CustomHandler(CertMainActivity activity) {
		mWeakActivity = new WeakReference<CertMainActivity>(activity);
		this.mContext = mWeakActivity.get();
	}

	@Override
	public void handleMessage(Message msg) {

		CertMainActivity activity = mWeakActivity.get();

		JsResultEntity result = null;

		switch (msg.what) {
		case 100:
			result = (JsResultEntity)msg.obj;
			break;
		case 103:
			result = (JsResultEntity)msg.obj;
			break;
		case 104:
			result = (JsResultEntity)msg.obj;
			break;
		case 105:
			result = new JsResultEntity();
			String clientId = (String)msg.obj;
			result.setBusinessId(105);
			result.setStatus("0");
			result.setMessage("操作成功");
			result.setClientId(clientId);
			break;
		case 106:
			activity.finish();
			break;
		// Sent by BindDevice once its request ends; arg1 carries the caller's type, which becomes
		// the business id.
		case 515:// 绑定
			boolean bindState = BindManager.isBind(activity);
			result = new JsResultEntity();
			result.setBusinessId(msg.arg1);
			if (bindState) {
				result.setStatus("0");
				result.setMessage("操作成功");
			} else {
				result.setStatus("0");
				result.setMessage("证书下载成功，但绑定失败");
			}
			break;
		case 1001:
			activity.reloadPage();
			break;
		}
		// Codes 106 and 1001 and any unknown code leave result null, so no callback is made.
		if (result != null) {
			activity.callBackJsCarryParams(result);
		}
	}

}
