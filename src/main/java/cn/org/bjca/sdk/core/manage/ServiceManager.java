/*
 * Runs the two signing requests against the business service and reports each outcome as a Handler
 * message. getRecipe stores the client id in CertManager and posts it with the msspId and recipe;
 * signP7 reads that stored client id back, so getRecipe is expected to run first, and posts the
 * signature with the certificate. Both go through post, which shows a loading dialog, sends the
 * form through HttpAsyncTask and turns the reply into either the caller's success message or the
 * failure code passed in.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.sdk.core.entity.CallBackEntity;
import cn.org.bjca.sdk.core.entity.NetBackEntity;
import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.sdk.core.values.ConstantValue;

import com.google.gson.Gson;

/**
 * 签名业务：向业务服务申请签名任务(518/519)，签名后提交校验(520/521)
 */
public class ServiceManager {

	public static void getRecipe(Context context, String clientId, String recipe, final Handler handler) {
		CertManager.setClientId(clientId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("msspId", CertManager.getMsspId(context));
		params.put("recipe", recipe);
		post(context, ConstantValue.getTmsUrl().getSignRequestInfo(), params, new Reply() {
			public Message ok(NetBackEntity back) {
				// Message 518 carries only the raw data string of the reply.
				return handler.obtainMessage(518, back.getData());
			}
		}, handler, 519);
	}

	public static void signP7(Context context, final String signId, final String signData, final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", CertManager.getClientId());
		params.put("msspId", CertManager.getMsspId(context));
		params.put("signId", signId);
		params.put("signedData", signData);
		params.put("cert", CertManager.getCert(context));
		post(context, ConstantValue.getTmsUrl().verifySigned(), params, new Reply() {
			public Message ok(NetBackEntity back) {
				SignEntity entity = new SignEntity();
				entity.setUniqueId(signId);
				entity.setSignedData(signData);
				// The signed result travels as obj with what 520, and the server's message goes
				// into the message's data Bundle under CALLBACK_ENTITY.
				Message msg = handler.obtainMessage(520, entity);
				msg.getData().putSerializable("CALLBACK_ENTITY", new CallBackEntity(back.getMessage()));
				return msg;
			}
		}, handler, 521);
	}

	private interface Reply {
		Message ok(NetBackEntity back);
	}

	private static void post(Context context, String url, Map<String, String> params, final Reply reply,
			final Handler handler, final int failWhat) {
		DialogUtils.showLoading(context, "正在加载中...");
		new HttpAsyncTask(0, url, params, new HttpResultListener() {
			@Override
			public void onSuccess(HttpResultEntity result) {
				DialogUtils.closeLoading();
				// Any Gson exception is treated like an empty reply, so malformed JSON ends up in
				// the failure branch below.
				NetBackEntity back = null;
				try {
					back = new Gson().fromJson(result.getContent(), NetBackEntity.class);
				} catch (Exception e) {
					back = null;
				}
				if (back != null && back.check()) {
					handler.sendMessage(reply.ok(back));
				} else {
					// The failure text is the server's message when the body parsed and the raw
					// body otherwise; String.valueOf turns a null message into the text "null".
					handler.sendMessage(handler.obtainMessage(failWhat, String.valueOf(back == null ? result.getContent() : back.getMessage())));
				}
			}

			@Override
			public void onFailure(HttpResultEntity result) {
				DialogUtils.closeLoading();
				// HTTP errors report the status code; -1 means HttpAsyncTask caught an exception
				// before a usable response.
				handler.sendMessage(handler.obtainMessage(failWhat, "服务端请求失败！错误码为" + result.getStatus()));
			}
		}).execute();
	}
}
