/*
 * Posts a URL-encoded form to url on a background thread and hands the status and body to the
 * listener on the UI thread. doInBackground never throws: any exception becomes status -1 with the
 * exception message as content. onPostExecute treats only status 200 as success, so -1, redirects
 * and every other code go to onFailure.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;

/**
 * 以表单 POST 请求业务服务（调用方 method 均为 0）；状态 200 回调 onSuccess
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, HttpResultEntity> {

	private String url;
	private Map<String, String> params;
	private HttpResultListener listener;

	public HttpAsyncTask(int method, String url, Map<String, String> params, HttpResultListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public void execute() {
		execute((Void) null);
	}

	@Override
	protected HttpResultEntity doInBackground(Void... voids) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Entries with a null value are left out of the form entirely.
				if (e.getValue() != null) {
					// The separator is written only once something precedes it, so two entries
					// give a=1&b=2.
					form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 20 second limits apply to both connecting and reading.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// For 400 and above the body comes from the error stream, which can be null, so the
			// loop checks for that and the body is then empty.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; in != null && (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			return new HttpResultEntity(status, buf.toString("UTF-8"));
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null".
			return new HttpResultEntity(-1, String.valueOf(e.getMessage()));
		}
	}

	@Override
	protected void onPostExecute(HttpResultEntity result) {
		if (result.getStatus() == HttpURLConnection.HTTP_OK) {
			listener.onSuccess(result);
		} else {
			listener.onFailure(result);
		}
	}
}
