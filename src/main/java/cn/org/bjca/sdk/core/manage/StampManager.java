/*
 * Saves a handwritten stamp through DataStoreManager and reports the result to a CustomHandler as
 * message 103; the other methods read the stored picture and value back.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.listener.CustomHandler;

/**
 * 手写签章的本地存储
 */
public class StampManager {

	public static void saveStamp(Context c, BusinessEntity params, CustomHandler handler) {
		JsResultEntity result = new JsResultEntity();
		result.setBusinessId(103);
		// The same stamp string is passed as both arguments; a null params, an empty stamp or a
		// false return from the store all lead to the failure message with status left unset.
		if (params != null && !TextUtils.isEmpty(params.getStamp())
				&& DataStoreManager.setStamp(c, params.getStamp(), params.getStamp())) {
			result.setStatus("0");
		} else {
			result.setMessage("保存手写签名失败！");
		}
		Message msg = handler.obtainMessage(103, result);
		handler.sendMessage(msg);
	}

	public static boolean existsStamp(Context c) {
		return !TextUtils.isEmpty(getStampPic(c));
	}

	public static String getStampPic(Context c) {
		return DataStoreManager.getStampPic(c);
	}

	public static String getStampValue(Context c) {
		return DataStoreManager.getStampValue(c);
	}
}
