/*
 * Watches WebView navigation for WebActivity. Tel links go to the dialer instead of being loaded,
 * and page start and finish toggle the activity's loading flag and progress bar.
 */
package com.talvetor.common.baseclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebActivity webActivity;

    WebPageClient(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // ACTION_DIAL only opens the dialer with the number; returning true stops the WebView from
        // loading the tel URL.
        if (url.startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            webActivity.startActivity(intent);
            return true;
        }
        if (!url.startsWith("http:") && url.startsWith("https:")) {
        }
        // Every other URL falls through to the default handling, which lets the WebView load it
        // itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("WebActivity", "-->onPageStarted " + url);
        webActivity.loading = true;
        webActivity.showView(webActivity.progressBar).animateView(webActivity.progressBar, true)
        .hideView(webActivity.progressBar);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("WebActivity", "-->onPageFinished " + url);
        // Clearing the flag and setting the bar to GONE removes it from the layout once the page
        // is done.
        webActivity.loading = false;
        webActivity.showView(webActivity.progressBar).animateView(webActivity.progressBar, false);
        webActivity.progressBar.setVisibility(View.GONE);
    }
}
