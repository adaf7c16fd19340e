/*
 * A default WebViewClient is installed at construction; no other settings are changed here.
 */
package cn.org.bjca.sdk.core.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 证书管理页面的 WebView，页面内链接在本视图中打开
 */
public class LoadWebView extends WebView {

	public LoadWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient());
	}
}
