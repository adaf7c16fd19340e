/*
 * Sends six health-plugin operations to server endpoints and reports each outcome in a Bundle,
 * where "resp" holds a status code and "msg" holds either the parsed result or an error text. Each
 * public method builds a message by type number and passes it to requestAndParse. That calls
 * request, which either returns a canned mock reply or encrypts the content, posts it, and
 * decrypts the answer. When no session key exists, or the server rejects or times out the key, a
 * key exchange runs first and the request is sent once more. One instance is kept statically, and
 * request is synchronized on the class, so network calls run one at a time.
 */
package com.unionpay.healthplugin.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.unionpay.healthplugin.data.io.UPResponse;
import com.unionpay.healthplugin.data.param.UPApplyHealthCardParam;
import com.unionpay.healthplugin.data.param.UPExternalAuthenticationParam;
import com.unionpay.healthplugin.data.param.UPGetBankInfoParam;
import com.unionpay.healthplugin.data.param.UPGetPatientInfoParam;
import com.unionpay.healthplugin.data.param.UPHealthPluginInitParam;
import com.unionpay.healthplugin.data.param.UPInternalAuthenticationParam;
import com.unionpay.healthplugin.io.HealthHttpClient;
import com.unionpay.healthplugin.io.HealthHttpClient.KeyTimeoutException;
import com.unionpay.healthplugin.io.MockResponseFactory;
import com.unionpay.healthplugin.utils.UPHealthPluginMessageFactory;
import com.unionpay.healthplugin.utils.UPLog;
import com.unionpay.healthplugin.utils.UrlConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

public final class HealthPluginClient {
	
	private Context context;

	/**
	 * One Gson parser is shared by every reply parse.
	 */
	protected static Gson gson = new Gson();

	private static HealthPluginClient instance = null;
	
	/**
	 * Holds request type numbers whose replies come from MockResponseFactory. For a listed type,
	 * request skips encryption and HTTP entirely. The list starts empty.
	 */
	private static ArrayList<Integer> mockTypes = new ArrayList();

	private HealthPluginClient(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The Bundle starts as success ("0000"), and each failure path overwrites both keys. For
	 * example, an empty HTTP body gives resp "10001" and msg "error_network".
	 */
	private static synchronized Bundle request(int type, String method, String content) {
		Bundle ret = createSuccessBundle();
		if (mockTypes.contains(type)) {
			UPLog.i("HealthPlugin_TEST", "mock");
			String str = MockResponseFactory.getMockResponse(type);
			ret.putString("msg", str);
		} else {
			String url = getEndpointPath(type);
			HashMap headers = new HashMap();
			UPLog.d("src msg length:" + (content == null ? 0 : content.length()));
			// Without a session key, nothing can be encrypted, so the key exchange and the real
			// request are delegated together.
			if (!UPHealthPluginMessageFactory.isSessionKeyInit())
				ret = exchangeKeyAndRequest(url, method, content, headers);
			else {
				String requestMsg = UPHealthPluginMessageFactory.encryptRequest(content, false);
				try {
					String httpResponse = HealthHttpClient.execute(url, requestMsg, method, headers, true);
					if (!TextUtils.isEmpty(httpResponse)) {
						String decrypted = UPHealthPluginMessageFactory.decryptResponse(httpResponse, false);
						UPLog.d("decrypted response length:" + (decrypted == null ? 0 : decrypted.length()));
						if (TextUtils.isEmpty(decrypted)) {
							ret.putString("resp", "10001");
							ret.putString("msg", "error_network");
						}
						else {
							ret.putString("msg", decrypted);
						}
					} else {
						ret.putString("resp", "10001");
						ret.putString("msg", "error_network");
					}
				} catch (IOException e) {
					e.printStackTrace();
					String errMsg = e.getMessage();
					// Only an IOException whose message mentions "authentication challenge" is
					// read as a rejected key and retried after a fresh key exchange. Any other I/O
					// error, including one with no message, maps to 10001. The retry happens once,
					// because exchangeKeyAndRequest never calls back into request.
					if ((TextUtils.isEmpty(errMsg)) || (!errMsg.contains("authentication challenge"))) {
						ret.putString("resp", "10001");
						ret.putString("msg", "error_network");
					}
					else {
						ret = exchangeKeyAndRequest(url, method, content, headers);
					}
				} catch (KeyTimeoutException e) {
					e.printStackTrace();
					ret = exchangeKeyAndRequest(url, method, content, headers);
				}
			}
		}
		return ret;
	}

	/**
	 * Parsing happens only when the transport succeeded; otherwise the transport error Bundle is
	 * returned unchanged.
	 */
	private static <T> Bundle requestAndParse(String requestMsg, int type, Type typeToken) {
		Bundle ret = request(type, "POST", requestMsg);
		String status = ret.getString("resp");
		if ("0000".equals(status)) {
			// fromJson returns null when Gson throws, and that null is reported as 10016
			// "error_json_parse_failed".
			Object data = fromJson(ret.getString("msg"), typeToken);
			if (data == null) {
				ret.putString("resp", "10016");
				ret.putString("msg", "error_json_parse_failed");
			} else {
				// The cast requires the token's type to be a UPResponse.
				UPResponse resp = (UPResponse) data;
				if ("0000".equals(resp.getStatus())) {
					// On success, "msg" is replaced by the parsed object, so callers read it as a
					// Serializable on success and as a String on failure.
					ret.putSerializable("msg",  resp);
				} else {
					// Server-level failures copy the server's own status and message. For example,
					// a reply with status "2003" yields resp "2003".
					ret.putString("resp", resp.getStatus());
					ret.putString("msg", resp.getMsg());
				}
			}
		}
		return ret;
	}

	/**
	 * Makes a new session key, posts the key-exchange message (type 7, no parameter), and parses
	 * the reply as plain JSON. The key-exchange post passes false where encrypted posts pass true.
	 * Only a "0000" reply lets the original content be encrypted with the new key and sent.
	 */
	private static Bundle exchangeKeyAndRequest(String url, String method, String content,
			HashMap<String, String> headers) {
		Bundle ret = createSuccessBundle();
		UPHealthPluginMessageFactory.makeSessionKey();
		String request = buildRequestMessage(7, null);
		try {
			String keyExchangeReply = HealthHttpClient.execute(getEndpointPath(7), request, method, headers, false);
			if (!TextUtils.isEmpty(keyExchangeReply)) {
				UPResponse resp = (UPResponse) fromJson(keyExchangeReply, new ResponseTypeToken().getType());
				if (resp == null) {
					ret.putString("resp", "10016");
					ret.putString("msg", "error_json_parse_failed");
				} else if (!"0000".equals(resp.getStatus())) {
					ret.putString("resp", resp.getStatus());
					ret.putString("msg", resp.getMsg());
				} else {
					String requestMsg = UPHealthPluginMessageFactory.encryptRequest(content, false);
					String httpResponse = HealthHttpClient.execute(url, requestMsg, method, headers, true);
					if (!TextUtils.isEmpty(httpResponse)) {
						String decrypted = UPHealthPluginMessageFactory.decryptResponse(httpResponse, false);
						UPLog.d("decrypted response length:" + (decrypted == null ? 0 : decrypted.length()));
						if (TextUtils.isEmpty(decrypted)) {
							ret.putString("resp", "10001");
							ret.putString("msg", "error_network");
						}
						else {
							ret.putString("msg", decrypted);
						}
					} else {
						ret.putString("resp", "10001");
						ret.putString("msg", "error_network");
					}
				}
			} else {
				ret.putString("resp", "10001");
				ret.putString("msg", "error_network");
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			ret.putString("resp", "10010");
			ret.putString("msg", "error_https_time");
		} catch (IOException e) {
			ret.putString("resp", "10001");
			ret.putString("msg", "error_network");
		} catch (KeyTimeoutException e) {
			ret.putString("resp", "10004");
			ret.putString("msg", "error_key_time_out");
		}
		return ret;
	}

	/**
	 * Only the first caller's Context is stored; later contexts are ignored.
	 */
	public static synchronized HealthPluginClient getInstance(Context context) {
		if (instance == null) {
			instance = new HealthPluginClient(context);
		}
		return instance;
	}

		/**
		 * Turns JsonParseException into a null return, and the caller maps that null to an error
		 * code. The result is cast unchecked to the caller's expected type.
		 */
		private static <T> T fromJson(String json, Type type) {
			try {
				return gson.fromJson(json, type);
					} catch (JsonParseException e) {
				e.printStackTrace();
			}
			return null;
		}

	// request types: 1 init, 2 external auth, 3 internal auth, 4 apply card,
	// 5 patient info, 6 bank info, 7 key exchange
	private static String getEndpointPath(int type) {
		// A type outside 1 to 7 leaves the path null. For example, type 5 yields BASE_URL +
		// "identityinquiry".
		String path = null;
		switch (type) {
		case 1:
			path = UrlConfig.BASE_URL + "init";
			break;
		case 2:
			path = UrlConfig.BASE_URL + "externalauth";
			break;
		case 3:
			path = UrlConfig.BASE_URL + "internalauth";
			break;
		case 4:
			path = UrlConfig.BASE_URL + "applycard";
			break;
		case 5:
			path = UrlConfig.BASE_URL + "identityinquiry";
			break;
		case 6:
			path = UrlConfig.BASE_URL + "bindinquiry";
			break;
		case 7:
			path = UrlConfig.BASE_URL + "keyexchange";
			break;
		}

		return path;
	}

	/**
	 * Only "resp" is preset; "msg" stays absent until a result or error is stored.
	 */
	private static Bundle createSuccessBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("resp", "0000");
		return bundle;
	}

	/**
	 * objInput must be the parameter class matching the type; a mismatch throws
	 * ClassCastException, and null throws NullPointerException for types 1 to 6. Type 7 ignores
	 * objInput, and unknown types return null.
	 */
	private static String buildRequestMessage(int type, Object objInput) {
		String message = null;
		switch (type) {
		case 1: {
			UPHealthPluginInitParam param = (UPHealthPluginInitParam) objInput;
			message = UPHealthPluginMessageFactory.buildInitMessage(param.getmClientPackageName(), param.getmClientHash(),
					param.getmSdkVersion(), param.getmIMEI(), param.getmMacAddress(), param.getmUserId());
			break;
		}
		case 2: {
			UPExternalAuthenticationParam param = (UPExternalAuthenticationParam) objInput;
			message = UPHealthPluginMessageFactory.buildExternalAuthMessage(param.getmMac(), param.getmRawData(),
					param.getmChallenges(), param.getmKeyVersion(), param.getmHealthCardNo(), param.getmDeviceUuid());
			break;
		}
		case 3: {
			UPInternalAuthenticationParam param = (UPInternalAuthenticationParam) objInput;
			message = UPHealthPluginMessageFactory.buildInternalAuthMessage(param.getmRawData(), param.getmChallenges(),
					param.getmKeyVersion(), param.getmHealthCardNo(), param.getmDeviceUuid());
			break;
		}
		case 4: {
			UPApplyHealthCardParam param = (UPApplyHealthCardParam) objInput;
			message = UPHealthPluginMessageFactory.buildApplyCardMessage(param.getmCertId(), param.getmName(),
					param.getmPicLife(), param.getmPan(), param.getmGender(), param.getmAuthFlag(), param.getmMobile(),
					param.getmMinorFlag(), param.getmMinorCertId(), param.getmMinorName(), param.getmUserId(),
					param.getmClientPackageName(), param.getmIp(), param.getmDeviceUuid());
			break;
		}
		case 5: {
			UPGetPatientInfoParam param = (UPGetPatientInfoParam) objInput;
			message = UPHealthPluginMessageFactory.buildPatientInfoMessage(param.getmHealthCardNo(), param.getmDeviceUuid());
			break;
		}
		case 6: {
			UPGetBankInfoParam param = (UPGetBankInfoParam) objInput;
			message = UPHealthPluginMessageFactory.buildBankInfoMessage(param.getmHealthCardNo(), param.getmDeviceUuid());
			break;
		}
		case 7:
			message = UPHealthPluginMessageFactory.buildKeyExchangeMessage();
		}
		return message;
	}
	
	/**
	 * Each public call must pass the same type number to buildRequestMessage and requestAndParse,
	 * together with the matching token. For example, 5 pairs with UPGetPatientInfoParam and
	 * PatientInfoTypeToken.
	 */
	public final Bundle getPatientInfo(UPGetPatientInfoParam param) {
		return requestAndParse(buildRequestMessage(5, param), 5, new PatientInfoTypeToken(this).getType());
	}
	
	public final Bundle getBankInfo(UPGetBankInfoParam param) {
		return requestAndParse(buildRequestMessage(6, param), 6, new BankInfoTypeToken(this).getType());
	}
	
	public final Bundle externalAuthenticate(UPExternalAuthenticationParam param) {
		return requestAndParse(buildRequestMessage(2, param), 2, new ExternalAuthTypeToken(this).getType());
	}
	
	public final Bundle internalAuthenticate(UPInternalAuthenticationParam param) {
		return requestAndParse(buildRequestMessage(3, param), 3, new InternalAuthTypeToken(this).getType());
	}
	
	public final Bundle initialize(UPHealthPluginInitParam param) {
		return requestAndParse(buildRequestMessage(1, param), 1, new InitResultTypeToken(this).getType());
	}
	
	public final Bundle applyHealthCard(UPApplyHealthCardParam param) {
		return requestAndParse(buildRequestMessage(4, param), 4, new ApplyCardTypeToken(this).getType());
	}

}
