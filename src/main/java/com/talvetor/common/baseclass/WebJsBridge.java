/*
 * Object exposed to page JavaScript as "appBridge". Each @JavascriptInterface method maps a page
 * request onto navigation in the owning WebActivity, mostly starting another screen and closing
 * the web page.
 */
package com.talvetor.common.baseclass;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;

class WebJsBridge {

    final WebActivity webActivity;

    WebJsBridge(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @JavascriptInterface
    public void goHome() {
        webActivity.goHome();
    }

    @JavascriptInterface
    public void goContact() {
        // Finishes every live contacts screen in the shared activities list first, so the new one
        // is not stacked on an older one.
        for (Activity activity : PalmHospitalApplication.activities) {
            if (!activity.isFinishing()
                    && (activity instanceof ContactsManageActivity)) {
                activity.finish();
            }
        }
        webActivity.startActivity(ContactsManageActivity.createIntent(webActivity));
        webActivity.finish();
    }

    @JavascriptInterface
    public void goLogin() {
        Log.i("WebActivity", "进入跳转方法goLogin()");
        // Opens login with CLEAR_TOP and leaves this web page unfinished.
        webActivity.goLoginClearTop();
    }

    @JavascriptInterface
    public void goOrderList() {
        webActivity.goOrderList();
    }

    @JavascriptInterface
    public void goCardManager() {

        Log.i("WebActivity", "进入跳转方法goCardManager()");

        Intent intent = HealthCardManagerActivity.createIntent(webActivity,
                1);
        // patientId is null unless the page was opened with createIntentWithPatient.
        intent.putExtra("patientId", webActivity.patientId);
        webActivity.startActivity(intent);
        webActivity.finish();

    }

}
