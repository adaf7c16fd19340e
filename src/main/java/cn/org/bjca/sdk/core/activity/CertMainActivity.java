/*
 * Hosts a full-screen WebView that shows the configured index page and talks to it in both
 * directions. Page script calls a JSManager exposed as "android", which holds this activity's
 * handler, and results go back by running the page's callback function. Registration and
 * user-recovery results from the signing SDK start device binding. The back key walks the web
 * history until the index page is reached, and the screen is held in portrait.
 */
package cn.org.bjca.sdk.core.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.listener.CustomHandler;
import cn.org.bjca.sdk.core.manage.BindManager;
import cn.org.bjca.sdk.core.manage.JSManager;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.values.ConstantValue;
import cn.org.bjca.sdk.core.view.LoadWebView;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.Gson;

@SuppressLint("SetJavaScriptEnabled")
public class CertMainActivity extends SignetBaseActivity implements View.OnClickListener {

	private static final String ERROR_PAGE = "100";
	private static final String TAG = CertMainActivity.class.getSimpleName();
	private LoadWebView mWebView;
	private FrameLayout mFrameLayout;

	/**
	 * Shared with JSManager and BindManager; its pending messages are cleared in onDestroy.
	 */
	public final CustomHandler mHandler = new CustomHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initRootView();
		setContentView(mFrameLayout);
		initView();
		setWebView();
		BindManager.isBind(this);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only views tagged "100" react; a tag on a clicked view must be a String, or the cast
		// fails.
		if (null != tag && ((String) tag).equals(ERROR_PAGE)) {
			reloadPage();
		}
	}

	private FrameLayout initRootView() {
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return mFrameLayout;
	}

	private void initView() {

		mWebView = new LoadWebView(this);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		 mFrameLayout.addView(mWebView, params);
	}

	@SuppressLint("JavascriptInterface")
	public void setWebView() {
		if (mWebView != null) {
			WebSettings settings = mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setAppCacheEnabled(false);
			settings.setSupportZoom(false);
			// Page script reaches JSManager through the global object named android.
			mWebView.addJavascriptInterface(new JSManager(this, mHandler), "android");
			String indexPage = ConstantValue.getTmsUrl().getIndexPage();
			mWebView.loadUrl(indexPage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void callBackJsCarryParams(JsResultEntity jsResult) {
		String gsonForJsResult = getGsonForJsResult(jsResult);
		if (mWebView != null)
			mWebView.loadUrl(gsonForJsResult);
	}

	public String getGsonForJsResult(JsResultEntity jsResult) {
		Gson gson = new Gson();
		String reString = gson.toJson(jsResult);
		
		StringBuilder builder = new StringBuilder();
		// Gson turns the entity into a JSON object literal, which is then wrapped: {"a":1} becomes
		// javascript:callback({"a":1}), and loadUrl runs that as script in the current page.
		builder.append("javascript:callback(").append(reString).append(")");
		return builder.toString();
	}

	public void reloadPage() {
		if (mWebView != null)
			mWebView.reload();
	}

	@Override
	protected void onDestroy() {
		DialogUtils.closeLoading();
		// The view is detached before destroy and the field set to null, so later calls to
		// callBackJsCarryParams or reloadPage do nothing.
		mFrameLayout.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
		// Drops queued messages so none reaches this activity after it is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Forces portrait each time the activity resumes.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	public void regiestCallBack(ResultEntity result) {
		// The base call clears any binding and saves the user info before binding starts again.
		super.regiestCallBack(result);
		BindManager.BindDevice(this, 101, mHandler);
	}

	@Override
	public void findBackUserCallBack(ResultEntity result) {
		super.findBackUserCallBack(result);
		BindManager.BindDevice(this, 102, mHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView == null) {
				return super.onKeyDown(keyCode, event);
			}

			// Away from the index page, back moves to the previous web page and consumes the key;
			// on the index page the default handling runs.
			if (!TextUtils.equals(mWebView.getUrl(), ConstantValue.getTmsUrl().getIndexPage())) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
