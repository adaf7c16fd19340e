/*
 * Implements the signing contract on Android, keeping properties through DeviceStore's cipher
 * storage. Client secrets are derived on demand rather than kept. generateClientKey saves a random
 * seed under the key ID and hashes it with the device ID and a password, and regainClientSecret
 * repeats that hash from the stored seed. The Context constructor persists a device seed and keys
 * the shared SignetEncode from it and the device ID. Several contract methods are empty or return
 * null.
 */
package cn.org.bjca.signet.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.org.bjca.mssp.util.ASymUtil;
import cn.org.bjca.mssp.util.CipherUtil;
import cn.org.bjca.mssp.util.SEMSM2Util;
import cn.org.bjca.mssp.util.SymKeyUtil;
import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.BJCASignetInfo.ErrorInfo;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.DeviceInfo;
import cn.org.bjca.signet.helper.utils.DeviceInfoUtils;
import cn.org.bjca.signet.helper.utils.FormatCheckUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;

@SuppressLint("TrulyRandom")
public class Signet implements ISignet {

	/**
	 * Logs info and returns it with the prefix added, without any cryptographic step.
	 */
	@Override
	public String sign(String prefix, String info) {
		Log.d("sign", info);
		return prefix + info;
	}

	private Context context;

	/**
	 * Static, so the first Context constructor creates it and every later instance shares it.
	 */
	private static SignetEncode encode;

	/**
	 * Leaves context unset, so this instance has no context for device-info or property calls.
	 */
	public Signet() {
	}

	public Signet(Context context) {
		this.context = context;
		if (encode == null) {
			encode = new SignetEncode(context);
		}
		// The seed is generated on first run and stored in plain form, so the same value is reused
		// on later launches.
		String seed = DeviceStore.getPlainInfo(context, ParamConst.KEY_SEED_RANDOM);
		if (StringUtils.isEmpty(seed)) {
			seed = SignetEncode.genRandom();
			DeviceStore.setPlainInfo(context, ParamConst.KEY_SEED_RANDOM, seed);
		}

		// Keys SignetEncode's shared cipher from the device ID and this seed.
		SignetEncode.init(this.getDeviceInfo().getImei(), seed);
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		DeviceInfo terminal = new DeviceInfo();
		// This suffixed ID is the first input to every derived client secret, so changing its
		// format changes all regenerated secrets.
		terminal.setImei(DeviceInfoUtils.getDeviceId(context) + "YWQ_SDK");
		terminal.setImsi(DeviceInfoUtils.getMobile(context));
		terminal.setOsVersion(DeviceInfoUtils.getOSVersion());
		terminal.setDeviceName(DeviceInfoUtils.getName());
		terminal.setWifiSSID(DeviceInfoUtils.getWifiSSID(context));
		// Overwrites the SSID read on the line above, so the returned info always has an empty
		// SSID.
		terminal.setWifiSSID("");
		terminal.setAppVersion(ParamConst.APP_VERSION);
		return terminal;
	}

	@Override
	public String scanQRCode(String prefix) {
		return null;
	}

	@Override
	public void updataIcon(String prefix) {
	}

	@Override
	public String getProperty(String key) {
		return DeviceStore.getCipherInfo(context, key);
	}

	@Override
	public void setProperty(String key, String value) {
		DeviceStore.setCipherInfo(context, key, value);
	}

	@Override
	public String[] enumerationKeyId() {
		return null;
	}

	@Override
	public void setOnServerPush(String prefix) {
	}

	@Override
	public void setOnSMSMsg(String prefix) {
	}

	@Override
	public void setOnPause(String prefix) {
	}

	@Override
	public void setOnResume(String prefix) {
	}

	@Override
	public void jobFinish(String prefix, String msg) {
	}

	/**
	 * Rejects a bad OTP before storing anything. keyId selects the form: RSA temp IDs mask the
	 * SHA-1 hash with the OTP, and SM2 temp IDs mask an SM2 point computed from the secret. If
	 * both match, the SM2 result wins because it is assigned last.
	 */
	@Override
	public String generateClientKey(String keyId, String otp, String pass, String data) {

		if (!FormatCheckUtils.otpIsValid(otp)) {
			throw new SignetException(ErrorInfo.PARAM_ERROR, "generateClientKey Parame Error");
		}
		byte[] cpk = null;
		byte[] random = null;
		byte[] secretPart = null;
		byte[] extraBytes = pass.getBytes();

		byte[] initPart = this.getDeviceInfo().getImei().getBytes();

		random = StringUtils.base64Decode(this.generateRandom(32));

		// The seed is stored first so that regainClientSecret can later rebuild the same secret
		// with the same pass.
		setProperty(keyId, StringUtils.base64Encode(random));

		secretPart = calcSecret(keyId, initPart, random, extraBytes);

		if (keyId.contains(ParamConst.TEMP_KEY_LOGIN_RSA) || keyId.contains(ParamConst.TEMP_KEY_SIGN_RSA)) {
			cpk = calcSecretFactor(otp, secretPart);
		}

		if (keyId.contains(ParamConst.TEMP_KEY_LOGIN_SM2) || keyId.contains(ParamConst.TEMP_KEY_SIGN_SM2)) {
			cpk = calcSecretFactor(otp, SEMSM2Util.generateSM2PublicKeyPoint(secretPart));
		}

		return StringUtils.base64Encode(cpk);
	}

	/**
	 * Derives the client secret from SHA1(imei | seed | cpk); for non-RSA keys the
	 * hash is turned into an SM2 public key point.
	 */
	private byte[] calcSecret(String keyId, byte[] imei, byte[] seed, byte[] cpk) {
		byte[] hash = null;
		byte[] newhash = null;

		// Joins the parts in fixed order: a 20-byte device ID, a 32-byte seed and a 6-byte pass
		// give a 58-byte buffer, which hashes to 20 bytes.
		byte[] secret = new byte[imei.length + seed.length + cpk.length];
		System.arraycopy(imei, 0, secret, 0, imei.length);
		System.arraycopy(seed, 0, secret, imei.length, seed.length);
		System.arraycopy(cpk, 0, secret, imei.length + seed.length, cpk.length);

		// Branches on keyId itself, so a key name must contain "rsa" in any case to get the plain
		// hash.
		if (keyId.toLowerCase(Locale.getDefault()).contains("rsa")) {
			hash = CipherUtil.hash("sha1", secret);
			newhash = hash;
		} else {
			hash = CipherUtil.hash("sha1", secret);
			newhash = SEMSM2Util.generateSM2PublicKeyPoint(hash);
		}

		return newhash;
	}

	/**
	 * Masks the secret with the one-time password.
	 */
	private byte[] calcSecretFactor(String otp, byte[] secret) {
		byte[] clientPublicKey = null;

		try {
			clientPublicKey = SymKeyUtil.encryptByOTP(otp.getBytes(), secret);
		} catch (Exception e) {
			throw new SignetException(ErrorInfo.CLIENT_CIPHER_ERROR, e.getMessage());
		}
		return clientPublicKey;
	}

	@Override
	public void removeKey(String keyId) {
		// Overwrites the stored seed, so regainClientSecret no longer reproduces the old secret.
		setProperty(keyId, "");
	}

	@Override
	public String generateRandom(int goalLength) {
		return StringUtils.base64Encode(SymKeyUtil.GenRandomKey(goalLength));
	}

	@Override
	public String calculateG(String seed) {
		return StringUtils.base64Encode(SEMSM2Util.calckG(StringUtils.base64Decode(seed)));
	}

	/**
	 * pass and keyId must match those used in generateClientKey, or the derived secret differs,
	 * because it is recomputed rather than loaded.
	 */
	public byte[] regainClientSecret(String pass, String keyId) {

		DeviceInfo deviceInfo = getDeviceInfo();

		String imei = deviceInfo.getImei();

		String seed = this.getProperty(keyId);
		byte[] random = StringUtils.base64Decode(seed);

		return calcSecret(keyId, imei.getBytes(), random, pass.getBytes());
	}

	/**
	 * return 签名数据（Base64）
	 */
	@Override
	public String clientSign(String keyId, String pass, String algo, String dataType, String key, String signature, String cert) {
		if (!FormatCheckUtils.dataTypeIsValid(dataType)) {
			throw new SignetException(ErrorInfo.PARAM_ERROR, "Parame Error");
		}

		byte[] shaPTValue = null;
		// A hash data type is used as given, and any other valid type is decoded and then hashed
		// with SHA-1.
		if (dataType.equalsIgnoreCase(ParamConst.DATA_TYPE_HASH)) {
			shaPTValue = StringUtils.base64Decode(key);
		} else {
			shaPTValue = CipherUtil.hash("sha1", StringUtils.base64Decode(key));
		}

		byte[] sign = null;
		if (algo.toLowerCase(Locale.getDefault()).contains("rsa")) {
			try {
				// For RSA the pass bytes serve directly as the client secret and cert as the
				// public key, whereas the SM2 branch derives the secret.
				sign = ASymUtil.semSign(algo, pass.getBytes(), StringUtils.base64Decode(cert), shaPTValue);
				sign = ASymUtil.combileRSASign(sign, StringUtils.base64Decode(signature), StringUtils.base64Decode(cert));
			} catch (Exception e) {
				throw new SignetException(ErrorInfo.CLIENT_CIPHER_ERROR, "Client Cipher Error");
			}
		} else {
			// The signature must hold exactly three Base64 parts joined by ";", in the order that
			// clientSemSign takes them.
			String[] tmpSign = signature.split(";");
			if (tmpSign.length != 3) {
				throw new SignetException(ErrorInfo.PARAM_ERROR, "Param Error");
			}

			sign = SEMSM2Util.clientSemSign(StringUtils.base64Decode(tmpSign[0]), StringUtils.base64Decode(tmpSign[1]), StringUtils.base64Decode(tmpSign[2]), regainClientSecret(pass, keyId), StringUtils.base64Decode(cert));
		}
		return StringUtils.base64Encode(sign);
	}

	@Override
	public String GenerateP10(String algo, String publicKey, String privateKey) {
		if (!FormatCheckUtils.keyTypeIsValid(algo)) {
			throw new SignetException(ErrorInfo.PARAM_ERROR, "Parame Error");
		}
		byte[] p10 = null;
		// Dispatches on "rsa" in algo, and every other valid key type uses the SM2 request
		// builder.
		if (algo.toLowerCase(Locale.getDefault()).contains("rsa")) {
			try {
				p10 = ASymUtil.packCertReq(StringUtils.base64Decode(publicKey), StringUtils.base64Decode(privateKey));
			} catch (Exception e) {
				throw new SignetException(ErrorInfo.CLIENT_CIPHER_ERROR, "Client Cipher Error");
			}
		} else {

			try {
				p10 = SEMSM2Util.packCertReq(StringUtils.base64Decode(publicKey), StringUtils.base64Decode(privateKey));
			} catch (Exception e) {
				throw new SignetException(ErrorInfo.CLIENT_CIPHER_ERROR, "Client Cipher Error");
			}
		}

		return StringUtils.base64Encode(p10);
	}

	@Override
	public String calcHash(String algo, byte[] bytes, String keyId) {
		byte[] hash = null;
		String cert = null;

		// Certificates are read under the bare constant names, without the identifier suffix that
		// SignDataUtil adds, and are used only for SM3.
		if (keyId.toLowerCase(Locale.getDefault()).contains("auth")) {
			cert = getProperty(ParamConst.SM2_LOGIN_CERT);
		} else {
			cert = getProperty(ParamConst.SM2_SIGN_CERT);
		}

		// An algo that matches none of sha1, sha256 or sm3 leaves hash null.
		if (algo.toLowerCase(Locale.getDefault()).contains("sha1")) {
			hash = CipherUtil.hash("sha1", bytes);
		} else if (algo.toLowerCase(Locale.getDefault()).contains("sha256")) {
			hash = CipherUtil.hash("sha256", bytes);
		} else if (algo.toLowerCase(Locale.getDefault()).contains("sm3")) {
			try {
				CertificateFactory factory = CertificateFactory.getInstance("X509");
				Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(cert)));
				hash = SEMSM2Util.sm3ForSM2(certificate.getPublicKey(), bytes);
			} catch (Exception e) {
				throw new SignetException(ErrorInfo.CLIENT_CIPHER_ERROR, "Cipher Error");
			}
		}
		return StringUtils.base64Encode(hash);
	}

}
