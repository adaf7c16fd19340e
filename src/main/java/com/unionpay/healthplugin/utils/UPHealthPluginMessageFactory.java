package com.unionpay.healthplugin.utils;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Builds the messages sent to the plugin server and seals them with the session key.
 * <p>
 * Session: makeSessionKey picks a session id and a new AES key. The key exchange message
 * {sid, sessionKey} carries that key wrapped with the server's RSA public key
 * (UrlConfig.PUBLIC_KEY, RSA/ECB/OAEPWithSHA-1AndMGF1Padding), in plain JSON. Every other
 * request and its reply travel as {sid, data}, where data is Base64(IV + AES/CBC/PKCS5Padding of
 * the JSON message). A server that no longer knows the session id answers HTTP 401.
 * <p>
 * The builders return the JSON message; the field names are the server's keys. Failures return
 * null and never throw.
 */
public final class UPHealthPluginMessageFactory {

	private static final SecureRandom random = new SecureRandom();

	private static String sessionId = null;

	private static SecretKey sessionKey = null;

	public static synchronized boolean isSessionKeyInit() {
		return sessionKey != null;
	}

	public static synchronized void makeSessionKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			sessionKey = generator.generateKey();
			sessionId = UUID.randomUUID().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized String buildKeyExchangeMessage() {
		try {
			PublicKey serverKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(UrlConfig.PUBLIC_KEY, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, serverKey);
			return message("sid", sessionId, "sessionKey",
					Base64.encodeToString(cipher.doFinal(sessionKey.getEncoded()), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The second argument is not read; every caller passes false.
	 */
	public static synchronized String encryptRequest(String json, boolean flag) {
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(json.getBytes("UTF-8"));
			byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, data, iv.length, sealed.length);
			return message("sid", sessionId, "data", Base64.encodeToString(data, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The second argument is not read; every caller passes false.
	 */
	public static synchronized String decryptResponse(String body, boolean flag) {
		try {
			JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
			byte[] data = Base64.decode(envelope.get("data").getAsString(), Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String buildInitMessage(String clientPackageName, String clientHash, String sdkVersion, String imei,
			String macAddress, String userId) {
		return message("clientPackageName", clientPackageName, "clientHash", clientHash, "sdkVersion", sdkVersion,
				"imei", imei, "macAddress", macAddress, "userId", userId);
	}

	public static String buildExternalAuthMessage(String mac, String rawData, String challenges, String keyVersion,
			String healthCardNo, String deviceUuid) {
		return message("mac", mac, "rawData", rawData, "challenges", challenges, "keyVersion", keyVersion,
				"healthCardNo", healthCardNo, "deviceUuid", deviceUuid);
	}

	public static String buildInternalAuthMessage(String rawData, String challenges, String keyVersion,
			String healthCardNo, String deviceUuid) {
		return message("rawData", rawData, "challenges", challenges, "keyVersion", keyVersion,
				"healthCardNo", healthCardNo, "deviceUuid", deviceUuid);
	}

	public static String buildApplyCardMessage(String certId, String name, String picLife, String pan, String gender,
			String authFlag, String mobile, String minorFlag, String minorCertId, String minorName, String userId,
			String clientPackageName, String ip, String deviceUuid) {
		return message("certId", certId, "name", name, "picLife", picLife, "pan", pan, "gender", gender,
				"authFlag", authFlag, "mobile", mobile, "minorFlag", minorFlag, "minorCertId", minorCertId,
				"minorName", minorName, "userId", userId, "clientPackageName", clientPackageName, "ip", ip,
				"deviceUuid", deviceUuid);
	}

	public static String buildPatientInfoMessage(String healthCardNo, String deviceUuid) {
		return message("healthCardNo", healthCardNo, "deviceUuid", deviceUuid);
	}

	public static String buildBankInfoMessage(String healthCardNo, String deviceUuid) {
		return message("healthCardNo", healthCardNo, "deviceUuid", deviceUuid);
	}

	/**
	 * A JSON object of the given names and values; null values are left out.
	 */
	private static String message(String... namesAndValues) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				object.addProperty(namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		return object.toString();
	}
}
