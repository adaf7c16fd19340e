/*
 * Shows a web page in a WebView, launched through one of the createIntent helpers. Those helpers
 * set the URL and title plus an optional patient id, switch-user code or no-joint flag as extras.
 * onCreate reads the extras, sets up the WebView with WebPageClient, WebPageChromeClient and the
 * WebJsBridge exposed as "appBridge", then posts a WebPageLoader. Page script can call the bridge
 * to jump to home, login, contacts, orders or card management, and the bridge calls the navigation
 * helpers here. Back presses walk the page history until a stop condition finishes the screen.
 */
package com.talvetor.common.baseclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.util.ActionBarUtil;
import com.talvetor.common.util.BitmapUtil;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.me.myorder.AppointmentOrderManageActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_web_main)
public class WebActivity extends BaseLoginGuardActivity implements
        View.OnClickListener {
    @InjectView(R.id.webView)
    protected WebView webView;

    protected String url;
    ProgressBar progressBar;
    @Inject
    private ServerApi mStub;
    /**
     * Set by WebPageClient while a page loads and cleared when it finishes.
     */
    boolean loading = false;
    /**
     * Defaults to true; when false, WebPageLoader opens the URL directly instead of through the
     * check-login page.
     */
    boolean needJoint = true;
    /**
     * -1 means a normal page with a back icon; any other value shows the switch-user action and
     * enables its click handling.
     */
    private int code = -1;
    /**
     * Forwarded by WebJsBridge.goCardManager; it is null when the activity was started without it.
     */
    String patientId;

    /**
     * These three helpers return this so WebPageClient can chain them on the progress bar.
     */
    WebActivity showView(View view) {
        BitmapUtil.setViewVisible(view, true);
        return this;
    }

    /**
     * A null view is ignored; appear=true plays the platform fade-in, and false clears any running
     * animation.
     */
    WebActivity animateView(View view, boolean appear) {
        if (view != null) {
            if (appear) {
                Animation ani = AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in);
                view.startAnimation(ani);
            } else {
                view.clearAnimation();
            }
        }
        return this;
    }

    WebActivity hideView(View view) {
        BitmapUtil.setViewVisible(view, false);
        return this;
    }

    /**
     * The extra keys here must match those read in onCreate; missing extras fall back to needJoint
     * true and code -1.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity.web_url", url);
        intent.putExtra("WebActivity.web_title", title);
        return intent;
    }

    public static Intent createIntentWithPatient(Context context, String url,
            String title, String patientId) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity.web_url", url);
        intent.putExtra("WebActivity.web_title", title);
        intent.putExtra("WebActivity.patientId", patientId);
        return intent;
    }

    public static Intent createIntentWithCode(Context context, String url,
            String title, int code) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity.web_url", url);
        intent.putExtra("WebActivity.web_title", title);
        intent.putExtra("WebActivity.code", code);
        return intent;
    }

    public static Intent createIntentWithJoint(Context context, String url,
            String title, boolean isNeedJoint) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity.web_url", url);
        intent.putExtra("WebActivity.web_title", title);
        intent.putExtra("WebActivity.web_isNeedJoint", isNeedJoint);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WebActivity.web_title");
        progressBar = (ProgressBar) findViewById(R.id.paged_loading);
        url = getIntent().getStringExtra("WebActivity.web_url");
        needJoint = getIntent().getBooleanExtra("WebActivity.web_isNeedJoint",
                true);
        code = getIntent().getIntExtra("WebActivity.code", -1);
        patientId = getIntent().getStringExtra("WebActivity.patientId");
        initView(title);
        Log.d("mUrl", "murl:" + url);
        // Posting to a Handler on the main looper delays the load until onCreate has returned and
        // the WebView is set up.
        new Handler().post(new WebPageLoader(this));
    }

    private void initView(String title) {
        setupWebView();
        setupActionBar(title);
    }

    protected void setupActionBar(String title) {
        // Two action bar styles: a back icon with the title when code is -1, otherwise no icon and
        // a switch-user label on the right.
        if (code == -1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
            ActionBarUtil.setupCustomActionBar(this, getSupportActionBar(), drawable, title, "", null).setDisplayShowCustomEnabled(true);
        } else {
            ActionBarUtil.setupCustomActionBar(this, getSupportActionBar(), null, title, "切换用户", null);
        }
    }

    final void setTitleText(String text) {
        // Relies on the custom view set up in setupActionBar; if that view lacks the title id,
        // nothing changes.
        TextView titleText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_txt);
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled for the page to reach the "appBridge" object added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        Log.i("WebActivity", "-->user-agent " + settings.getUserAgentString());
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script sees the bridge as appBridge, and only its @JavascriptInterface methods are
        // callable.
        webView.addJavascriptInterface(new WebJsBridge(this), "appBridge");

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from also running, so navigateBack alone
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void navigateBack() {
        if (webView.getUrl().contains("step=js-hospital")) {
            finish();
        } else if (webView.getUrl().endsWith(url)) {
            finish();
        } else if (webView.getTitle().equals("实名认证")) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_home_btn:
            navigateBack();
            break;
        case R.id.actionbar_next_step:
            // Only acts when a code was passed: it refreshes the server stub, replaces the stored
            // personal info with an empty one and restarts at login in a new task.
            if (code != -1) {
                mStub.refresh();
                ((PalmHospitalApplication) getApplication())
                        .setPersonalInfo(new PersonalInfo());// 存的是个人信息数据
                goLoginClearTask();
            }
            break;
        }
    }

    final void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a freshly cleared task, dropping
        // every screen behind this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void goLoginClearTask() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    final void goOrderList() {
        // Opens the order list with type 1 and the 预约记录 title, then closes the web page.
        startActivity(AppointmentOrderManageActivity.createIntent(this, 1, "预约记录"));
        finish();
    }

    final void goLoginClearTop() {
        // Unlike goLoginClearTask, this keeps the task and does not finish the web page; CLEAR_TOP
        // only removes screens above an existing LoginActivity.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
