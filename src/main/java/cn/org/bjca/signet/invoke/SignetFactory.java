/*
 * Dispatches page actions by name. Each branch reads the page's JSON, reads or writes Signet
 * properties, and for request-type actions hands a SignetResult to a fresh SignetResBuilder. Calls
 * must follow the page flow: setUserRegProperty stores the token, msspID and a new random under
 * temporary keys, and userRequestCert reads them to build four client keys. setUserCertProperty
 * then moves those temporary entries under names ending in the msspID and records the certificates
 * and profile. An action that matches no branch does nothing.
 */
package cn.org.bjca.signet.invoke;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.org.bjca.mssp.util.SymKeyUtil;
import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ParamUserBaseInfo;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

/**
 * 页面经 transmit 调用本地能力的分发器。请求类动作补充本地数据后，
 * 经 SignetResBuilder 回调页面 (请求JSON, 服务地址)，由页面提交服务端；
 * setUserRegProperty / setUserCertProperty 保存服务端应答。
 * <p>
 * 页面约定：userRequestCert 参数 {otp, pin}；setUserRegProperty 参数为注册/激活应答
 * {errCode, accessToken, msspID}；setUserCertProperty 参数为证书应答
 * {errCode, msspID, accessToken, userName, userMobile, rsaLoginCert, rsaSignCert, sm2LoginCert, sm2SignCert}。
 * MSSPMainActivity 自行处理的动作（如 setUserSignImage、pageBack）在此不做处理。
 */
public class SignetFactory {

	private Activity activity;
	private WebView webView;
	/**
	 * Created once per factory from the activity and shared by every action.
	 */
	private Signet signet;

	public SignetFactory(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.signet = new Signet(activity);
	}

	public void invoke(String action, String param) throws Exception {
		SignetResBuilder builder = new SignetResBuilder();
		// A param that is empty or does not start with '{' yields an empty object, so str lookups
		// return "" instead of failing. A param that starts with '{' but is malformed still throws
		// from the parser.
		JsonObject req = StringUtils.isEmpty(param) || !param.trim().startsWith("{") ? new JsonObject()
				: JsonParser.parseString(param).getAsJsonObject();
		// These four actions send the page's JSON plus the current device info as a nested object.
		// add replaces any deviceInfo the page already sent.
		if (action.matches("userRegiest|userActive|userReActive|loadDeviceList")) {
			// Device info is serialized and then parsed back, so it nests as a JSON object rather
			// than as a quoted string.
			req.add("deviceInfo", JsonParser.parseString(JSONUtils.Object2JSON2(signet.getDeviceInfo())));
			SignetResult result = new SignetResult(req.toString());
			if (action.equals("userRegiest")) {
				builder.userRegiest(activity, webView, result);
			} else if (action.equals("userActive")) {
				builder.userActive(activity, webView, result);
			} else if (action.equals("userReActive")) {
				builder.userReActive(activity, webView, result);
			} else {
				builder.loadDeviceList(activity, webView, result);
			}
		} else if (action.equals("setUserRegProperty")) {
			// errCode is not checked in this branch, and missing keys are stored as "".
			signet.setProperty(ParamConst.TEMP_KEY_ACCESSTOKEN, str(req, "accessToken"));
			signet.setProperty(ParamConst.TEMP_KEY_MSSPID, str(req, "msspID"));
			// A new random is drawn and stored on every call, replacing the earlier one.
			// userRequestCert later passes it to the two login keys, where the sign keys get the
			// PIN instead.
			signet.setProperty(ParamConst.TEMP_KEY_LOGIN_RANDOM, signet.generateRandom(32));
			// The raw param string is kept, not the parsed object.
			signet.setProperty(ParamConst.TEMP_KEY_ACTIVE_PARAM, param);
		} else if (action.equals("userRequestCert")) {
			String otp = str(req, "otp");
			String pin = str(req, "pin");
			// These stored values come from setUserRegProperty, so that action must have run first
			// on the same storage.
			String random = signet.getProperty(ParamConst.TEMP_KEY_LOGIN_RANDOM);
			JsonObject certReq = new JsonObject();
			certReq.addProperty("accessToken", signet.getProperty(ParamConst.TEMP_KEY_ACCESSTOKEN));
			certReq.addProperty("msspID", signet.getProperty(ParamConst.TEMP_KEY_MSSPID));
			certReq.addProperty("otp", otp);
			// setUserCertProperty later moves entries under these four temporary names, so the
			// same constants must be used there. The OTP goes to all four keys.
			certReq.addProperty("loginRSA", signet.generateClientKey(ParamConst.TEMP_KEY_LOGIN_RSA, otp, random, null));
			certReq.addProperty("signRSA", signet.generateClientKey(ParamConst.TEMP_KEY_SIGN_RSA, otp, pin, null));
			certReq.addProperty("loginSM2", signet.generateClientKey(ParamConst.TEMP_KEY_LOGIN_SM2, otp, random, null));
			certReq.addProperty("signSM2", signet.generateClientKey(ParamConst.TEMP_KEY_SIGN_SM2, otp, pin, null));
			signet.setProperty(ParamConst.KEY_TMP_PIN, pin);
			builder.userRequestCert(activity, webView, new SignetResult(certReq.toString()));
		} else if (action.equals("setUserCertProperty")) {
			// Anything other than the string "0", including a missing errCode read as "", stores
			// nothing and reports failure. The report carries the launch request code, or -1 if
			// the intent lacks it. The activity must implement IWebView, or the cast throws.
			if (!"0".equals(str(req, "errCode"))) {
				((IWebView) activity).certFailResult(activity.getIntent().getIntExtra(ParamConst.SIGNET_REQUEST_CODE, -1));
				return;
			}
			// An empty msspID stores every value below under the bare key prefixes.
			String id = str(req, "msspID");
			// Each move writes the value under a name ending in the msspID and then deletes the
			// temporary entry, so no temporary entry remains after this branch.
			move(ParamConst.TEMP_KEY_LOGIN_RSA, ParamConst.KEY_LOGIN_RSA + id);
			move(ParamConst.TEMP_KEY_SIGN_RSA, ParamConst.KEY_SIGN_RSA + id);
			move(ParamConst.TEMP_KEY_LOGIN_SM2, ParamConst.KEY_LOGIN_SM2 + id);
			move(ParamConst.TEMP_KEY_SIGN_SM2, ParamConst.KEY_SIGN_SM2 + id);
			move(ParamConst.TEMP_KEY_LOGIN_RANDOM, ParamConst.KEY_LOGIN_RANDOM + id);
			signet.setProperty(ParamConst.RSA_LOGIN_CERT + id, str(req, "rsaLoginCert"));
			signet.setProperty(ParamConst.RSA_SIGN_CERT + id, str(req, "rsaSignCert"));
			signet.setProperty(ParamConst.SM2_LOGIN_CERT + id, str(req, "sm2LoginCert"));
			signet.setProperty(ParamConst.SM2_SIGN_CERT + id, str(req, "sm2SignCert"));
			signet.setProperty(ParamConst.KEY_ACCESS_TOKEN + id, str(req, "accessToken"));
			signet.setProperty(ParamConst.KEY_USER_MOBILE + id, str(req, "userMobile"));
			signet.setProperty(ParamConst.KEY_USER_NAME + id, str(req, "userName"));
			// No suffix here: this marks the current user that getUserBaseInfo reads back.
			signet.setProperty(ParamConst.KEY_MSSP_ID, id);
			JsonObject user = new JsonObject();
			user.addProperty("msspID", id);
			// Appends "&&" plus a {"msspID":...} object to the stored string each time, with no
			// duplicate check. Saving the same user twice lists it twice.
			signet.setProperty(ParamConst.KEY_USER_LIST, signet.getProperty(ParamConst.KEY_USER_LIST) + "&&" + user);
		} else if (action.equals("getUserBaseInfo")) {
			// Reads the last user saved by setUserCertProperty, then looks up each field under a
			// key suffixed with that ID.
			String id = signet.getProperty(ParamConst.KEY_MSSP_ID);
			ParamUserBaseInfo info = new ParamUserBaseInfo();
			info.setMsspID(id);
			info.setUserMobile(signet.getProperty(ParamConst.KEY_USER_MOBILE + id));
			info.setUserName(signet.getProperty(ParamConst.KEY_USER_NAME + id));
			info.setUserSignImage(signet.getProperty(ParamConst.KEY_SIGN_IMAGE + id));
			info.setAppId(signet.getProperty(ParamConst.KEY_APP_ID));
			builder.getUserBaseInfo(activity, webView, new SignetResult(JSONUtils.Object2JSON2(info)));
		} else if (action.equals("getUserDeviceInfo")) {
			builder.getUserDeviceInfo(activity, webView, new SignetResult(JSONUtils.Object2JSON2(signet.getDeviceInfo())));
		} else if (action.equals("userEncPin")) {
			// The raw param is passed to encPin, not the parsed JSON.
			builder.userEncPin(activity, webView, new SignetResult(SymKeyUtil.encPin(param)));
		} else if (action.equals("removeInfo")) {
			builder.removeInfo(activity, webView, null);
		} else if (action.equals("sign")) {
			// String.valueOf sends a null param as the text "null".
			builder.sign(activity, webView, String.valueOf(param));
		}
	}

	/**
	 * The destination is written before the source is removed.
	 */
	private void move(String from, String to) {
		signet.setProperty(to, signet.getProperty(from));
		signet.removeKey(from);
	}

	/**
	 * Missing keys and JSON nulls give "". getAsString returns a primitive's text and throws for a
	 * nested object.
	 */
	private static String str(JsonObject json, String key) {
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
	}
}
