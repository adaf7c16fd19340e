/*
 * LoginUrlThread posts this to its Handler's thread. There it finds the card WebView on
 * OpenHealthCardNextActivity and stores it in the activity's webView field. It then enables
 * JavaScript, loads the built URL and installs LoadUrlWebViewClient so that later navigation stays
 * inside the view.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.webkit.WebView;

import com.talvetor.palm.jiangsuplat.R;

class LoadUrlRunnable implements Runnable {
    final LoginUrlThread thread;
    final String url;

    LoadUrlRunnable(LoginUrlThread thread, String url) {
        this.thread = thread;
        this.url = url;
    }

    @Override
    public void run() {
        this.thread.callback.activity.webView = (WebView) this.thread.callback.activity.findViewById(R.id.webview_card);
        this.thread.callback.activity.webView.getSettings().setJavaScriptEnabled(true);
        this.thread.callback.activity.webView.loadUrl(this.url);
        this.thread.callback.activity.webView.setWebViewClient(new LoadUrlWebViewClient(this));
    }
}
