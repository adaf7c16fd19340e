/*
 * Posts JSON to the signing service and decodes the reply with Gson, using connections from open.
 * open applies shared timeouts and, once setTrustCert has run, a socket factory that trusts only
 * the given certificates. trustFactory is static state that every later connection uses, so
 * setTrustCert must run before the requests that depend on it. postRequest reports failures by
 * returning a reply built from the NETWORK_ERROR code and its configured message, never by
 * throwing.
 */
package cn.org.bjca.signet.helper.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import cn.org.bjca.signet.BJCASignetInfo.ErrorInfo;
import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.SignetConfig;

/**
 * 与签名服务的 JSON 通讯。应答总含 errCode("0" 为成功)与 errMsg，网络失败时返回 errCode 2101 的应答而不是 null
 */
public class HTTPUtils {

	/**
	 * Null until setTrustCert succeeds; while it is null, HTTPS connections keep the platform's
	 * default socket factory.
	 */
	private static SSLSocketFactory trustFactory;

	public static <T> T postRequest(String path, Object req, Class<T> clazz) {
		T resp = null;
		String errMsg = "";
		try {
			// The configured service URL and path are joined by plain concatenation, so path must
			// carry any slash it needs.
			HttpURLConnection conn = open(SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL) + path);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// A String body is sent as it is and taken to be JSON already; any other object is
			// serialized by its field names.
			String body = req instanceof String ? (String) req : JSONUtils.Object2JSON2(req);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads to end of stream into a growing buffer, so the whole body is decoded at once
			// as UTF-8 below.
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			// Gson returns null for an empty body, which falls into the error reply below the same
			// way an exception does.
			resp = JSONUtils.JSON2Object(buf.toString("UTF-8"), clazz);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" instead of
			// throwing.
			errMsg = String.valueOf(e.getMessage());
		}
		// The error reply is built as JSON and decoded into clazz, so any response type with
		// errCode and errMsg fields gets them filled. Its other fields stay at their defaults.
		if (resp == null) {
			com.google.gson.JsonObject err = new com.google.gson.JsonObject();
			err.addProperty("errCode", String.valueOf(ErrorInfo.NETWORK_ERROR));
			err.addProperty("errMsg", SignetConfig.getSignetErrorInfo(String.valueOf(ErrorInfo.NETWORK_ERROR)) + " " + errMsg);
			resp = JSONUtils.JSON2Object(err.toString(), clazz);
		}
		return resp;
	}

	/** 仅信任给定的 Base64 证书（https） */
	public static void setTrustCert(String[] certs) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty in-memory store, so only the certificates added below
		// end up trusted.
		ks.load(null, null);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		for (int i = 0; i < certs.length; i++) {
			// Aliases run cert0, cert1 and so on. A certificate that fails to decode throws here,
			// which leaves the earlier trustFactory in place.
			ks.setCertificateEntry("cert" + i, cf.generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(certs[i]))));
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		// Assigned only after every earlier step has succeeded.
		trustFactory = ctx.getSocketFactory();
	}

	/** 能否连上给定地址 */
	public static boolean netWorkAvaliable(String url) {
		try {
			HttpURLConnection conn = open(url);
			// Any HTTP status counts as reachable. Only a failure to open, connect or read the
			// status gives false.
			conn.getResponseCode();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Plain HTTP connections are left unchanged.
		if (conn instanceof HttpsURLConnection && trustFactory != null) {
			((HttpsURLConnection) conn).setSSLSocketFactory(trustFactory);
		}
		// Connect and read share the same TIME_OUT value, in milliseconds.
		conn.setConnectTimeout(ParamConst.TIME_OUT);
		conn.setReadTimeout(ParamConst.TIME_OUT);
		return conn;
	}
}
