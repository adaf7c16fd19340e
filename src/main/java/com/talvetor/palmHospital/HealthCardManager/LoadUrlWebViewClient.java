/*
 * Keeps every link the page follows inside the same WebView: it loads the URL itself and returns
 * true so the system does not open it elsewhere.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadUrlWebViewClient extends WebViewClient {
    final LoadUrlRunnable runnable;

    LoadUrlWebViewClient(LoadUrlRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
