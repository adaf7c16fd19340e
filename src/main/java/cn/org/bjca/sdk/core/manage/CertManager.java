/*
 * Static facade over the Signet SDK and the security engine for certificate work. It resolves the
 * SDK instance from the stored app id, reads the signing certificate for the stored msspId,
 * extracts the openId from it, and starts download, recovery, revocation and local clearing.
 * Download and recover stash the requested app id in mAppIdTemp, and saveUserInfo later persists
 * it through saveAppId, so those calls must come first. clientId is process-wide state that
 * JSManager reads.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.NetBackEntity;
import cn.org.bjca.sdk.core.entity.UserEntity;
import cn.org.bjca.sdk.core.kit.OperateListener;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.signet.CertType;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 证书方面控制类
 */
public class CertManager {

	private static final String TAG = CertManager.class.getSimpleName();

	/**
	 * Holds the app id between download or recover and the saveUserInfo that follows; saveAppId
	 * resets it to null.
	 */
	private static String mAppIdTemp;

	private static String clientId;

	protected static String getClientId() {
		return clientId;
	}

	protected static void setClientId(String clientId) {
		CertManager.clientId = clientId;
	}

	/**
	 * When no app id has been saved yet, the stored value is null and is passed straight to
	 * getInstance.
	 */
	public static SignetSDKInstance getSignetSDK(Context c) {

		String appId = DataStoreManager.getAppId(c);
		return SignetSDKInstance.getInstance(appId);
	}

	public static SignetSDKInstance saveAppId(Context c) {
		DataStoreManager.saveAppId(c, mAppIdTemp);
		SignetSDKInstance.setAppId(mAppIdTemp);
		mAppIdTemp = null;
		return SignetSDKInstance.getInstance(mAppIdTemp);
	}

	public static String getAppId(Context c) {
		return DataStoreManager.getAppId(c);
	}

	public static void saveUserInfo(Context c, ResultEntity resultEntity) {
		// Only the SDK's success status stores the user; any other status shows a toast and leaves
		// stored data untouched.
		if (resultEntity.getStatus().equals(ResultCode.SERVICE_SUCCESS)) { // 业务操作成功
			String msspId = resultEntity.getMsspID();
			// 解析证书
			String cert = getCert(c, msspId);
			// Persists the pending app id before parsing, then takes the alias from the
			// certificate's CN entry. Only msspId and alias are stored, and because setUser clears
			// the file first, any earlier stamp values are dropped.
			HashMap<String, String> hashmap = saveAppId(c).analyzeCert(cert);
			UserEntity user = new UserEntity();
			user.setMsspId(msspId);
			user.setAlias(hashmap.get("CN"));
			DataStoreManager.setUser(c, user);
		} else {
			Toast.makeText(c, "操作失败！", Toast.LENGTH_LONG).show();
		}
	}

	public static String getMsspId(Context c) {
		return DataStoreManager.getMsspId(c);
	}

	/**
	 * 获取当前证书的OpenID
	 * 
	 * @return openID
	 */
	protected static String getOpenId(Context c) {
		// Initialised before getOpenId(String) reads the engine container.
		WSecurityEnginePackage.init(c.getApplicationContext());
		String cert = getCert(c);
		return TextUtils.isEmpty(cert) ? null : getOpenId(cert);
	}

	/**
	 * 获取扩展信息
	 *
	 * @param cert
	 * @return openID
	 */
	public static String getOpenId(String cert) {
		byte[] openID = null;
		try {
			openID = WSecurityEnginePackage.getConstainer()
					.loadWSecXAppInterface()
					.getExtCertInfo(cert, "2.16.840.1.113732.2");
			// A null result falls through to return null, as does an engine exception.
			if (openID != null)
				return new String(openID);
		} catch (WSecurityEngineException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static String getCert(Context c) {
		return getCert(c, getMsspId(c));
	}

	public static String getCert(Context c, String msspId) {
		// Asks the SDK for all of the user's certificates and keeps only the RSA signing one.
		return (String) getSignetSDK(c).getUserCert(c, msspId, CertType.ALL_CERT).get(CertType.RSA_SIGN_CERT);
	}

	protected static boolean existsCert(Context c) {
		String cert = getCert(c);
		return !TextUtils.isEmpty(cert);
	}

	protected static String getCertName(Context c) {
		if (existsCert(c)) {
			String cert = getCert(c);
			return (String) WSecurityEnginePackage.constainer
					.loadWSecXAppInterface().getCertInfo(cert, 17);
		}
		return null;
	}

	protected static void download(Context c, BusinessEntity params) {
		if (params != null) {
			mAppIdTemp = params.getAppId();
			SignetSDKInstance instance = CertManager
					.getSignetSDK(c);
			// The instance is fetched for the stored app id before the SDK's app id is switched to
			// the requested one.
			SignetSDKInstance.setAppId(mAppIdTemp);
			instance.regiest(c, params.getActiveCode());
		}
	}

	protected static void recover(Context c, BusinessEntity params) {
		if (params != null) {
			mAppIdTemp = params.getAppId();
			SignetSDKInstance instance = CertManager
					.getSignetSDK(c);
			SignetSDKInstance.setAppId(mAppIdTemp);
			// The name and card number from the JS parameters identify the user to recover.
			instance.findBackUser(c, params.getName(), params.getCardNum());
		}
	}

	public static void revoke(Context c, String serverUrl, String clientId,
			final OperateListener listener) {
		String openId = CertManager.getOpenId(c);

		Map<String, String> params = new HashMap<String, String>();

		params.put("openId", openId);
		params.put("clientId", clientId);

		new HttpAsyncTask(0, serverUrl, params, new HttpResultListener() {

			@Override
			public void onSuccess(HttpResultEntity result) {

				NetBackEntity netbackEntity = null;
				try {
					netbackEntity = new Gson().fromJson(
							result.getContent(), NetBackEntity.class);
				} catch (JsonSyntaxException e) {
					netbackEntity = null;
				}
				// When the body fails to parse or parses to null, the raw content is reported as
				// the reason.
				if (netbackEntity != null && netbackEntity.check()) {
					/* 操作成功 */
					listener.success("服务端清除用户成功！");
				} else {
					/* 操作失败 */
					listener.failure("服务端清除用户失败，原因记录如下：" + (netbackEntity == null ? result.getContent() : netbackEntity.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpResultEntity result) {
				listener.failure("服务端请求失败！错误码为" + result.getStatus());
			}
		}).execute();
	}

	public static boolean clearLocalCert(Context c) {
		return clearLocalCert(c, getMsspId(c));
	}

	public static boolean clearLocalCert(Context c, String msspId) {

		SignetSDKInstance instance = CertManager
				.getSignetSDK(c);
		// The local user preferences are cleared whatever clearCert does; the return value shows
		// only whether that clear was committed.
		instance.clearCert(c, msspId);

		return DataStoreManager.clearUser(c);
	}
}
