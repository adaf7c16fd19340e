/*
 * Binds the device to the current certificate on a server and records the outcome as a flag in
 * DataStoreManager. BindDevice clears the flag, posts openId, deviceId, device type and
 * certificate asynchronously, stores success or failure, and then posts message 515 to an optional
 * handler. isBind reads the flag and starts a new bind when a certificate exists but the flag is
 * false.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.entity.NetBackEntity;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.sdk.core.values.ConstantValue;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备绑定
 */
public final class BindManager {

	public static void BindDevice(final Context context, final int type,
			final Handler handler) {

		// Cleared first so the flag reads false while the request is in flight, and stays false if
		// the method returns early because no msspId is stored.
		DataStoreManager.clearBind(context);

		String msspId = CertManager.getMsspId(context);
		if (TextUtils.isEmpty(msspId)) {
			return;
		}

		String bindDevice = ConstantValue.getTmsUrl().getBindDevice();
		Map<String, String> params = new HashMap<String, String>();

		params.put("openId", CertManager.getOpenId(context));
		params.put("deviceId", CommUtils.getDeviceId(context));
		// android for 0
		params.put("deviceType", "0");
		params.put("cert", CertManager.getCert(context));
		new HttpAsyncTask(0, bindDevice, params, new HttpResultListener() {

			@Override
			public void onSuccess(HttpResultEntity result) {

				boolean isSuccess = false;
				try {
					NetBackEntity netbackEntity = new Gson().fromJson(
							result.getContent(), NetBackEntity.class);
					// Success needs a parsed body whose check passes; an empty body parses to null
					// and counts as failure.
					isSuccess = netbackEntity != null && netbackEntity.check();
				} catch (JsonSyntaxException e) {
					isSuccess = false;
					Logs.e("BindDevice()", e.getMessage(), result.getContent());
				}
				DataStoreManager.setBind(context, isSuccess);
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 515;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(HttpResultEntity result) {

				DataStoreManager.setBind(context, false);
				Logs.e("BindDevice()", result.getContent());
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 515;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}
		}).execute();
	}

	/**
	 * 判断是否绑定，未绑定时重新发起绑定
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBind(Context context) {

		boolean isBind = false;

		if(CertManager.existsCert(context)) {
			isBind = DataStoreManager.isBind(context);
			if(!isBind) {
				// The handler is null, so this retry only updates the stored flag and sends no
				// message; the current call still returns false.
				BindManager.BindDevice(context, 106, null);
			}
		}

		return isBind;
	}

	/**
	 * 清空绑定信息
	 *
	 * @param context
	 */
	public static void clearBind(Context context) {
		DataStoreManager.clearBind(context);
	}
}
