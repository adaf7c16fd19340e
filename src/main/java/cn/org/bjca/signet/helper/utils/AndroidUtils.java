/*
 * Sets up WebViews and pushes stored user data into their pages. Two paths check TLS certificates:
 * initSSL, and the client that initWebView installs. Both read two pinned certificate strings from
 * app assets through getTrustCert. They proceed only when the server certificate's Base64 text
 * equals one of those strings. autoLogin reads a user's stored properties from a Signet instance
 * and delivers them to page JavaScript through two javascript: URLs. Every argument in those URLs
 * goes through escapeJsString first.
 */
package cn.org.bjca.signet.helper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ParamUserBaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * @ClassName AndroidUtils 
 * @Description WebView 初始化与免登工具类
 *
 */
@SuppressLint("JavascriptInterface")
public class AndroidUtils {
	/**
	 * 服务端证书与信任证书一致时继续加载
	 */
	public static void initSSL(final Context context, WebView webView,SslErrorHandler handler, SslError error){
		
		// trustCerts stays null if reading either asset throws, so the check below then returns
		// without proceeding.
		String[] trustCerts = null;
		try {
			trustCerts = getTrustCert(context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		SslCertificate cert = error.getCertificate();
		// The X509Certificate is read by reflection from a declared field named mX509Certificate
		// on the certificate's runtime class. If no field has that name, x509 stays null and
		// cerString stays empty.
		Field[] fields = cert.getClass().getDeclaredFields();
		X509Certificate x509 = null;
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			String name = fields[i].getName();
			if (name.equals("mX509Certificate")) {
				try {
					x509 = (X509Certificate) fields[i].get(cert);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		String cerString = "";
		try {
			// getEncoded yields the DER bytes. Their Base64 text is what gets compared against the
			// asset contents.
			cerString = x509 == null ? "" : StringUtils.base64Encode(x509.getEncoded());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		// Without the certificate's encoding, or without a readable or non-empty trust list, this
		// returns without calling proceed.
		if(StringUtils.isEmpty(cerString) || trustCerts == null || trustCerts.length == 0){
			return;
		}
		// The match is exact string equality, so an asset must hold exactly the text base64Encode
		// produces. proceed is called once for each matching entry.
		for(int i = 0; i<trustCerts.length; i++){
			if(trustCerts[i].equals(cerString)){
				handler.proceed();
			}
		}
	}
	
	/**
	 * Turns on JavaScript, DOM storage and file and content access, but keeps file URLs from
	 * reaching other origins. It installs a client whose SSL error handling repeats initSSL, using
	 * the context captured here.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public static void initWebView(WebView webView,final Context context){
		webView.setWebChromeClient(new WebChromeClient());
	    webView.getSettings().setAllowFileAccess(true); 
	    webView.getSettings().setAllowFileAccessFromFileURLs(false);
	    webView.getSettings().setAllowContentAccess(true);
	    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			@SuppressLint("NewApi")
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Same steps as initSSL: load the pinned strings, pull the certificate out by
				// reflection, Base64-encode it, and proceed on an exact match.
				String[] trustCerts = null;
				try {
					trustCerts = getTrustCert(context);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				SslCertificate cert = error.getCertificate();
				Field[] fields = cert.getClass().getDeclaredFields();
				X509Certificate x509 = null;
				for (int i = 0; i < fields.length; i++) {
					fields[i].setAccessible(true);
					String name = fields[i].getName();
					if (name.equals("mX509Certificate")) {
						try {
							x509 = (X509Certificate) fields[i].get(cert);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
				
				String cerString = "";
				try {
					cerString = x509 == null ? "" : StringUtils.base64Encode(x509.getEncoded());
				} catch (CertificateEncodingException e) {
					e.printStackTrace();
				}
				if(StringUtils.isEmpty(cerString) || trustCerts == null || trustCerts.length == 0){
					return;
				}
				for(int i = 0; i<trustCerts.length; i++){
					if(trustCerts[i].equals(cerString)){
						handler.proceed();
					}
				}
			}
			
		});
	}
	
	/**
	 * 用户免登
	 */
	public static void autoLogin(final Signet signet,final WebView webView,String msspId,final String appId){
		//用户基本信息
		final ParamUserBaseInfo info = new ParamUserBaseInfo();
		
		// Per-user keys are the key prefix followed by msspId. For example, "KEY_USER_NAME" + "u1"
		// gives "KEY_USER_NAMEu1". KEY_APP_ID is shared by all users.
		info.setUserMobile(signet.getProperty(ParamConst.KEY_USER_MOBILE+msspId));
		info.setUserName(signet.getProperty(ParamConst.KEY_USER_NAME+msspId));
		// The sign image is always sent as an empty string.
		info.setUserSignImage("");
		info.setMsspID(msspId);
		info.setAppId(signet.getProperty(ParamConst.KEY_APP_ID));
		
		// The appId is passed to the page as the third argument of getUserDevInfoCallBack.
		// Posted so that loadUrl runs on the WebView's thread. The user info callback is loaded
		// before the device info callback.
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				// Each argument sits inside single quotes in the URL. That is why every argument
				// passes through escapeJsString: an unescaped quote or backslash would end the
				// literal early.
				webView.loadUrl("javascript:getUserBaseInfoCallBack('"+escapeJsString(JSONUtils.Object2JSON2(info))+"')");
				webView.loadUrl("javascript:getUserDevInfoCallBack('"+escapeJsString(JSONUtils.Object2JSON2(signet.getDeviceInfo()))+"','YWQ_SDK','"+escapeJsString(appId)+"')");
			}
		});
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 生成Base64EncodeStr 证书
	 * */
	public static String[] getTrustCert(Context context) throws Exception{
		// Entries in the result keep the order of certNames. Each entry is a whole asset file
		// decoded as UTF-8 text.
		String[] certNames = {"servercert.cer", "signet2048.cer"};
		String[] certs = new String[certNames.length];
		AssetManager am = context.getResources().getAssets();
		for(int i=0; i<certNames.length; i++){
			InputStream is = null;
	        try {
	        	is = am.open(certNames[i]);
	        	// The buffer is sized from available() and filled by one read call.
	        	byte[] buff = new byte[is.available()];  
	        	is.read(buff);
	        	certs[i] = new String(buff,"UTF-8");
	        }catch(IOException e){
	        	// A failure on either file aborts the whole method. An IOException is rethrown
	        	// without the original message.
	        	throw new IOException();
	        } catch (Exception e) {
	        	throw new Exception(e.getMessage());
	        }
	        // close runs only on the success path, after the file has been read.
	        is.close();
		}
        return certs;
    }
}
