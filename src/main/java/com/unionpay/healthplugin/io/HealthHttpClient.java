package com.unionpay.healthplugin.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP transport to the plugin server.
 */
public final class HealthHttpClient {

	/**
	 * The server no longer knows the session key; the caller makes a new one.
	 */
	public static class KeyTimeoutException extends Exception {
		public KeyTimeoutException(String message) {
			super(message);
		}
	}

	/**
	 * Sends body with the given method and returns the reply body as a String. For a body sealed
	 * with the session key (encrypted true), HTTP 401 means the key has expired and is thrown as
	 * KeyTimeoutException. Any other status than 200 is an IOException.
	 */
	public static String execute(String url, String body, String method, HashMap<String, String> headers,
			boolean encrypted) throws IOException, KeyTimeoutException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED && encrypted) {
				throw new KeyTimeoutException("session key expired");
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
