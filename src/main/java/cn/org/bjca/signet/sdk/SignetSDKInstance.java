/*
 * A single shared instance whose methods start MSSPMainActivity for registration, user recovery
 * and data signing, each with its own request code and extras. It also reads and deletes stored
 * user data through DeviceStore. appId is static, so the last value set by setAppId or a non-null
 * getInstance argument goes into every later launch, or "" if none was set. Launch methods cast
 * their context to Activity.
 */
package cn.org.bjca.signet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.signet.CertType;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.MSSPMainActivity;

/**
 * 宿主应用调用签名模块的入口：启动 MSSPMainActivity 并读取本地证书
 */
public class SignetSDKInstance {

	private static SignetSDKInstance instance;
	private static String appId;

	/**
	 * A null id keeps the earlier appId. The instance is created on the first call.
	 */
	public static SignetSDKInstance getInstance(String id) {
		if (id != null) {
			appId = id;
		}
		if (instance == null) {
			instance = new SignetSDKInstance();
		}
		return instance;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	/** 证书主题各项，如 CN */
	public HashMap<String, String> analyzeCert(String cert) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(cert)));
			// Splits the subject name on commas not preceded by a backslash, so escaped commas
			// stay inside a value. For example, "CN=A\,B,C=CN" gives CN → "A\,B" and C → "CN". For
			// a repeated attribute, only the last value is kept.
			for (String rdn : x509.getSubjectX500Principal().getName().split("(?<!\\\\),")) {
				String[] kv = rdn.split("=", 2);
				map.put(kv[0].trim(), kv.length > 1 ? kv[1] : "");
			}
		} catch (Exception e) {
			// On a parse failure the stack trace is printed and the map built so far is returned,
			// never null.
			e.printStackTrace();
		}
		return map;
	}

	public Map<CertType, Object> getUserCert(Context ctx, String msspId, CertType type) {
		// The new Signet is not kept; it is only constructed before DeviceStore is read.
		new Signet(ctx);
		Map<CertType, Object> certs = new HashMap<CertType, Object>();
		for (CertType t : CertType.values()) {
			// ALL_CERT only selects: with ALL_CERT every other kind is read, otherwise only the
			// matching one. A null type matches nothing and gives an empty map.
			if (t != CertType.ALL_CERT && (type == CertType.ALL_CERT || type == t)) {
				// Each stored name is the enum constant name followed by msspId.
				certs.put(t, DeviceStore.getCipherInfo(ctx, t.name() + msspId));
			}
		}
		return certs;
	}

	public void regiest(Context act, String activeCode) {
		start(act, RequestCode.RESQ_REG, new Intent().putExtra(MSSPConst.ACTIVE_CODE, activeCode));
	}

	public void findBackUser(Context act, String name, String cardNum) {
		start(act, RequestCode.RESQ_FIND_BACK_USER, new Intent().putExtra(MSSPConst.USER_NAME, name).putExtra(MSSPConst.ID_CARD_NUMBER, cardNum));
	}

	public void signData(Activity act, String msspId, String signJobId) {
		start(act, RequestCode.RESQ_SIGN, new Intent().putExtra(MSSPConst.MSSP_ID, msspId).putExtra(MSSPConst.SIGN_JOB_ID, signJobId));
	}

	/** 删除用户的本地证书与数据；无用户时无可删除 */
	public void clearCert(Context ctx, String msspId) {
		new Signet(ctx);
		// With a null msspId nothing happens beyond constructing the Signet.
		if (msspId != null) {
			DeviceStore.removeLocalInfo(msspId, ctx);
		}
	}

	private void start(Context act, int requestCode, Intent extras) {
		// Caller extras are copied first and the request code and app id written after, so these
		// two override any extras with the same names.
		Intent intent = new Intent(act, MSSPMainActivity.class).putExtras(extras);
		intent.putExtra(MSSPConst.SIGNET_REQUEST_CODE, requestCode);
		// An unset appId is sent as "" rather than null.
		intent.putExtra(MSSPConst.APP_ID, appId == null ? "" : appId);
		((Activity) act).startActivityForResult(intent, requestCode);
	}
}
