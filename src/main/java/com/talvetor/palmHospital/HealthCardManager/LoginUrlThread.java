/*
 * Builds the check-login URL off the calling thread, then posts a LoadUrlRunnable to the given
 * Handler, because the WebView must be driven on its own thread.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.os.Handler;

import java.net.URLEncoder;

class LoginUrlThread extends Thread {
    final OpenCardNextCallback callback;
    final Handler handler;
    final String url;

    LoginUrlThread(OpenCardNextCallback callback, String url, Handler handler) {
        this.callback = callback;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Check-login page of the site root, followed by the target URL and the encoded token parameters
            this.handler.post(new LoadUrlRunnable(this, (this.url.substring(0, this.url.indexOf(".com")) + ".com/#/checklogin?to=") + this.url + URLEncoder.encode(String.format("&token=%s&needLogin=true&hasHeadBar=false&isAgree=1", this.callback.activity.client.getToken()), "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
