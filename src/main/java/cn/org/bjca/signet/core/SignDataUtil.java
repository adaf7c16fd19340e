/*
 * Runs the client half of server-assisted signing over HTTP. Each operation posts a request,
 * throws a SignetException when the reply's error code is not "0", and combines a locally derived
 * secret with the server's partial signature. It then posts the result to a finish endpoint and
 * returns it in Base64. Certificates and key seeds come from the shared Signet, so initSignet must
 * run before signData or signDocu.
 */
package cn.org.bjca.signet.core;

import android.content.Context;

import cn.org.bjca.mssp.util.ASymUtil;
import cn.org.bjca.mssp.util.CipherUtil;
import cn.org.bjca.mssp.util.EncodeUtil;
import cn.org.bjca.mssp.util.SEMSM2Util;
import cn.org.bjca.mssp.util.SymKeyUtil;
import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.UserGetSignDataRequest;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignDataFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignDataRequest;
import cn.org.bjca.signet.helper.bean.UserSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignDocuFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignDocuFinishResponse;
import cn.org.bjca.signet.helper.bean.UserSignDocuHashRequest;
import cn.org.bjca.signet.helper.bean.UserSignDocuHashResponse;
import cn.org.bjca.signet.helper.utils.HTTPUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class SignDataUtil {

	/**
	 * Shared by all static methods and null until initSignet runs, so signData and signDocu fail
	 * on their first property lookup without it.
	 */
	private static Signet signet = null;

	/**
	 * Each call replaces the shared instance, and the Signet constructor also prepares the device
	 * seed and cipher key.
	 */
	public static void initSignet(Context context) {
		signet = new Signet(context);
	}

	/**
	 * Callers only get successful responses, because a non-zero errCode is turned into a
	 * SignetException with the server's message.
	 */
	public static UserGetSignDataResponse getSignData(String accessToken, String signDataJobID) {

		UserGetSignDataRequest request = new UserGetSignDataRequest();
		request.setAccessToken(accessToken);
		request.setSignDataJobID(signDataJobID);

		UserGetSignDataResponse response = HTTPUtils.postRequest("getsigndata", request, UserGetSignDataResponse.class);

		if (!response.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetException(response.getErrMsg());
		}
		return response;
	}

	/**
	 * Makes two round trips in order. First, signdata sends the hash, plus the kG value for SM2,
	 * and receives the server's partial signature. Then the local part completes that signature
	 * and signdatafinish submits it. inputDataType decides whether inputData is Base64 raw data to
	 * hash here or an existing hash.
	 */
	public static String signData(String identifier, String accessToken, String signAlgo, String signDataJobID, String inputData, String clientKey,
			String inputDataType, String keyUsage) {

		UserSignDataRequest request = new UserSignDataRequest();

		request.setAccessToken(accessToken);
		request.setSignAlgo(signAlgo);
		request.setSignDataJobID(signDataJobID);

		String rsaUserCert = null;
		String sm2UserCert = null;

		String rsaClientKeyName = null;
		String sm2ClientKeyName = null;

		// AUTH uses the login certificates and keys, everything else the signing ones
		if (keyUsage.equalsIgnoreCase(ParamConst.SIGN_TYPE_AUTH)) {
			// Certificate and seed names carry the identifier suffix, so each identifier has its
			// own set.
			rsaUserCert = signet.getProperty(ParamConst.RSA_LOGIN_CERT + identifier);
			sm2UserCert = signet.getProperty(ParamConst.SM2_LOGIN_CERT + identifier);
			rsaClientKeyName = ParamConst.KEY_LOGIN_RSA + identifier;
			sm2ClientKeyName = ParamConst.KEY_LOGIN_SM2 + identifier;
		} else {
			rsaUserCert = signet.getProperty(ParamConst.RSA_SIGN_CERT + identifier);
			sm2UserCert = signet.getProperty(ParamConst.SM2_SIGN_CERT + identifier);
			rsaClientKeyName = ParamConst.KEY_SIGN_RSA + identifier;
			sm2ClientKeyName = ParamConst.KEY_SIGN_SM2 + identifier;
		}

		// clientSemSign later gets this same seed, matching the kG sent in the request. For clear
		// data it is regenerated first, and for hashed input this value is kept.
		byte[] seed = SymKeyUtil.GenRandomKey(32);
		byte[] hashData = null;

		if (inputDataType.equalsIgnoreCase(ParamConst.CLEAR_DATA)) {
			// 输入为原始数据
			seed = SymKeyUtil.GenRandomKey(32);

			// The algorithm is matched by substring on the lowercased name: "SM3withSM2" takes the
			// sm3 branch and "SHA256withRSA" the sha256 one. A name with none of sha1, sha256 or
			// sm3 is rejected.
			if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
				hashData = CipherUtil.hash("SHA1", StringUtils.base64Decode(inputData));
			} else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
				hashData = CipherUtil.hash("SHA256", StringUtils.base64Decode(inputData));
			} else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm3")) {
				try {
					// The SM3 digest takes the SM2 certificate's public key as an input, so this
					// identifier's stored SM2 certificate must exist and parse.
					CertificateFactory factory = CertificateFactory.getInstance("X509", "MSSP");
					Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(sm2UserCert)));
					hashData = SEMSM2Util.sm3ForSM2(certificate.getPublicKey(), StringUtils.base64Decode(inputData));
				} catch (Exception e) {
					throw new SignetException(e.getMessage());
				}
			} else {
				throw new SignetException("Algo Param Error");
			}
			request.setHashData(StringUtils.base64Encode(hashData));
		} else {
			// A prehashed input is sent unchanged and decoded only so that RSA can slice it and
			// SM2 can verify against it.
			hashData = StringUtils.base64Decode(inputData);
			request.setHashData(inputData);
		}

		if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm2")) {
			request.setSignParame(StringUtils.base64Encode(SEMSM2Util.calckG(seed)));
		}

		UserSignDataResponse response = HTTPUtils.postRequest("signdata", request, UserSignDataResponse.class);

		if (!response.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetException(response.getErrMsg());
		}

		byte[] signData = null;
		try {
			// Any name containing "rsa" takes the RSA path, and every other name is treated as
			// SM2.
			if (signAlgo.toLowerCase(Locale.getDefault()).contains("rsa")) {
				byte[] certData = EncodeUtil.base64Decode(rsaUserCert);

				CertificateFactory cf = CertificateFactory.getInstance("X.509","MSSP");
				ByteArrayInputStream bIn = new ByteArrayInputStream(certData);
				X509Certificate certificate = (X509Certificate)cf.generateCertificate(bIn);
				PublicKey publicKey = certificate.getPublicKey();

				// Rebuilds the client secret from clientKey and the seed stored under the key
				// name. A clientKey other than the one used at key generation gives a different
				// secret.
				byte[] clientSecret = signet.regainClientSecret(clientKey, rsaClientKeyName);

				byte[] clientData = null;
				byte[] digestZero = null;
				if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
					digestZero = new byte[20];
					// Keeps the trailing 20 bytes, so a 35-byte input yields bytes 15 to 34. Input
					// shorter than 20 bytes throws, which surfaces as a SignetException below.
					System.arraycopy(hashData, hashData.length - 20, digestZero, 0, 20);
					clientData = ASymUtil.semSign("SHA1withRSA", clientSecret, publicKey.getEncoded(), digestZero);
				}
				if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
					digestZero = new byte[32];
					System.arraycopy(hashData, hashData.length - 32, digestZero, 0, 32);
					clientData = ASymUtil.semSign("SHA256withRSA", clientSecret, publicKey.getEncoded(), digestZero);
				}
				signData = ASymUtil.combileRSASign(clientData, EncodeUtil.base64Decode(response.getServerSignData()), publicKey.getEncoded());
			} else {
				byte[] certData = EncodeUtil.base64Decode(sm2UserCert);

				CertificateFactory cf = CertificateFactory.getInstance("X.509","MSSP");
				ByteArrayInputStream bIn = new ByteArrayInputStream(certData);
				X509Certificate certificate = (X509Certificate)cf.generateCertificate(bIn);
				PublicKey publicKey = certificate.getPublicKey();

				byte[] clientSecret = signet.regainClientSecret(clientKey, sm2ClientKeyName);

				// The server reply holds three Base64 parts joined by ";", read as r, s1 and s2.
				// Fewer parts cause an index error that the catch turns into a SignetException.
				String[] tmpStr = response.getServerSignData().split(";");
				byte[] r = StringUtils.base64Decode(tmpStr[0]);
				byte[] s1 = StringUtils.base64Decode(tmpStr[1]);
				byte[] s2 = StringUtils.base64Decode(tmpStr[2]);

				signData = SEMSM2Util.clientSemSign(r, s1, s2, clientSecret, seed);

				// The combined signature is checked against the certificate key before the finish
				// request, so a failed signature is never submitted.
				boolean verified = SEMSM2Util.verify(publicKey, signData, hashData);

				if (!verified) {
					throw new SignetException("SM2 Verify Error");
				}
			}
		} catch (Exception e) {
			// Every failure, including the verify error above, is rethrown with only its message
			// kept.
			throw new SignetException(e.getMessage());
		}

		UserSignDataFinishRequest finishRequest = new UserSignDataFinishRequest();
		finishRequest.setAccessToken(accessToken);
		finishRequest.setSignature(EncodeUtil.base64Encode(signData));
		finishRequest.setSignDataJobID(signDataJobID);

		UserSignDocuFinishResponse finishResponse = HTTPUtils.postRequest("signdatafinish", finishRequest, UserSignDocuFinishResponse.class);

		if (!finishResponse.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetException(finishResponse.getErrMsg());
		}

		return StringUtils.base64Encode(signData);
	}

	/**
	 * An RSA-only variant. signdocuhash sends the document ID and signature image and returns a
	 * hash plus the server's partial signature. The client signs that hash with SHA1withRSA and
	 * combines the two parts. signdocufinish then submits the raw signature bytes with the
	 * document ID as task ID.
	 */
	public static String signDocu(String identifier, String docuId, String clientKey, String accessToken, String signImage) {
		String rsaSignCert = null;
		String rsaClientKeyName = null;
		rsaSignCert = signet.getProperty(ParamConst.RSA_SIGN_CERT + identifier);
		rsaClientKeyName = ParamConst.KEY_SIGN_RSA + identifier;

		UserSignDocuHashRequest request = new UserSignDocuHashRequest(accessToken);
		request.setId(docuId);
		request.setImage(signImage);

		UserSignDocuHashResponse response = HTTPUtils.postRequest("signdocuhash", request, UserSignDocuHashResponse.class);
		if (!response.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetException(response.getErrMsg());
		}

		byte[] signData = null;
		try {
			byte[] certData = EncodeUtil.base64Decode(rsaSignCert);

			// Uses the default X.509 provider, whereas signData asks for MSSP.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream bIn = new ByteArrayInputStream(certData);
			X509Certificate certificate = (X509Certificate)cf.generateCertificate(bIn);
			PublicKey publicKey = certificate.getPublicKey();

			byte[] clientSecret = signet.regainClientSecret(clientKey, rsaClientKeyName);
			byte[] clientData = ASymUtil.semSign("SHA1withRSA", clientSecret, publicKey.getEncoded(), EncodeUtil.base64Decode(response.getHash()));
			signData = ASymUtil.combileRSASign(clientData, EncodeUtil.base64Decode(response.getServerSignData()), publicKey.getEncoded());
		} catch (Exception e) {
			throw new SignetException(e.getMessage());
		}

		UserSignDocuFinishRequest finishRequest = new UserSignDocuFinishRequest(accessToken);
		finishRequest.setSignData(signData);
		finishRequest.setTaskID(docuId);

		UserSignDocuFinishResponse finishResponse = HTTPUtils.postRequest("signdocufinish", finishRequest, UserSignDocuFinishResponse.class);

		if (!finishResponse.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetException(finishResponse.getErrMsg());
		}

		return StringUtils.base64Encode(signData);
	}

}
