/*
 * Forwards a web page's title to WebActivity's title and its load progress, 0 to 100, to the
 * activity's progress bar.
 */
package com.talvetor.common.baseclass;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPageChromeClient extends WebChromeClient {
    final WebActivity webActivity;

    WebPageChromeClient(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webActivity.setTitleText(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webActivity.progressBar.setProgress(newProgress);
    }
}
