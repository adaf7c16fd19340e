/*
 * Loads the first page of a WebActivity, either wrapped in the fixed check-login page or as the
 * raw URL, depending on needJoint.
 */
package com.talvetor.common.baseclass;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class WebPageLoader implements Runnable {
    final WebActivity webActivity;

    WebPageLoader(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        if (webActivity.needJoint) {
            String activityUrl;
            try {
                activityUrl = URLEncoder.encode(webActivity.url, "utf-8");
                webActivity.webView
                .loadUrl("https://cloud.booking.example/#/checklogin?to="
                        + activityUrl + "&hasHeadBar=false");
                Log.d("mUrl",
                        "https://cloud.booking.example/#/checklogin?to="
                                + activityUrl );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // The raw URL gets "&hasHeadBar=false" appended, and needJoint is set back to its
            // default of true.
            webActivity.webView.loadUrl(webActivity.url + "&hasHeadBar=false");
            webActivity.needJoint = true;
        }
    }
}
