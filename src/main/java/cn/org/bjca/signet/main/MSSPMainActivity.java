/*
 * Runs a WebView-based certificate, login and signing flow for a calling app. onCreate builds the
 * layout, finds the WebView, initialises configuration and a Signet instance, and starts a
 * NetCheckTask. reqProcess, the IReqProcess callback, then reads the caller's Intent and, by
 * request code, loads a configured page, installs a WebViewClient that reacts when that page
 * finishes, or opens QrScanActivity. The page calls back through the "signet" JavaScript
 * interface; transmit moves each call to the UI thread and handleTransmit dispatches on the action
 * name. Replies to the page are "javascript:" URLs posted to the WebView. Fields filled in
 * reqProcess (request code, msspID, appId, signJobId) are read by the later callbacks.
 */
package cn.org.bjca.signet.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.signet.BJCASignetInfo;
import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.IReqProcess;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ActiveCodeImageBean;
import cn.org.bjca.signet.helper.bean.LoginRegistResponse;
import cn.org.bjca.signet.helper.bean.ParamUser;
import cn.org.bjca.signet.helper.bean.ScanActiveCodeBean;
import cn.org.bjca.signet.helper.bean.ScanSignCodeBean;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.invoke.IWebView;
import cn.org.bjca.signet.invoke.SignetFactory;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.sdk.MSSPConst;
import cn.org.bjca.signet.task.GainOrgDataTask;
import cn.org.bjca.signet.task.NetCheckTask;
import cn.org.bjca.signet.task.SignDataTask;

public class MSSPMainActivity extends Activity implements IReqProcess,
		IWebView {
	WebView contentWebView;
	String idCardNumber, activeCode, appId = null;
	/**
	 * Stays RESQ_NO until reqProcess reads the Intent; it then picks the branch in reqProcess and
	 * steers the back key, page actions and scan results.
	 */
	int intentRequestCode = RequestCode.RESQ_NO;
	private String signJobId = null;
	String msspID;
	boolean flagExit = false;
	/**
	 * Never reassigned in this class; passed unchanged to each GainOrgDataTask it starts.
	 */
	private boolean noCertFlag = false;
	String name;// 用户输入的姓名
	private String docuID;
	/**
	 * Shared by several page actions: created by userRegiest, userActive and showProgressDialog,
	 * retitled by userRequestCert, and closed by stopProgressDialog, by the two property-setting
	 * actions, or on failure.
	 */
	ProgressDialog progressDialog;
	/**
	 * Built in onCreate after SignetConfig and SignDataUtil are initialised; it supplies the
	 * device info sent to the page and stores login results.
	 */
	Signet signet;

	/**
	 * Order matters: initView must follow setContentView to find the WebView, and configuration is
	 * set up before Signet is built. No page is loaded here; reqProcess loads it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicLayout dynamicLayout = new DynamicLayout(this);
		setContentView(dynamicLayout);
		initView(dynamicLayout);
		SignetConfig.init(this);
		SignDataUtil.initSignet(this);
		signet = new Signet(this);
		new NetCheckTask(MSSPMainActivity.this, this)
				.execute(new Void[] { null });
	}

	/**
	 * Scans only the direct children of the layout, so a WebView nested deeper is not found; if
	 * several are present the last one wins, and if none is found contentWebView stays null, which
	 * onKeyDown checks.
	 */
	private void initView(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		} else {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof WebView) {
					contentWebView = (WebView) view;
					continue;
				}
			}
		}
	}

	/**
	 * Reads every request parameter from the Intent, exposes the JavaScript bridge, then chooses
	 * the first page for the request code. Page-finish handlers are always set before the posted
	 * loadUrl, so the first finished page is caught.
	 */
	public void reqProcess() {

		Intent intent = getIntent();
		// A missing extra yields RESQ_NO; the active code is read only for self-registration,
		// where handleUserReg later consumes it.
		intentRequestCode = intent.getIntExtra(MSSPConst.SIGNET_REQUEST_CODE, RequestCode.RESQ_NO);
		if (intentRequestCode == RequestCode.RESQ_REG)
			activeCode = intent.getStringExtra(MSSPConst.ACTIVE_CODE);

		AndroidUtils.initWebView(contentWebView, MSSPMainActivity.this);
		// The page reaches this activity as "signet"; only methods annotated @JavascriptInterface,
		// here transmit, are callable from script on modern Android.
		contentWebView.addJavascriptInterface(MSSPMainActivity.this, "signet");

		appId = intent.getStringExtra(MSSPConst.APP_ID);// 应用id
		// Saved so handleUserReg can read the app id back from the store rather than from the
		// field.
		DeviceStore.setCipherInfo(this, ParamConst.KEY_APP_ID, appId);// 存储应用id

		msspID = intent.getStringExtra(MSSPConst.MSSP_ID);
		name = intent.getStringExtra(MSSPConst.USER_NAME);// 姓名
		idCardNumber = intent.getStringExtra(MSSPConst.ID_CARD_NUMBER);// 身份证号

		// jobID
		if (intentRequestCode != RequestCode.RESQ_NO) {
			signJobId = intent.getStringExtra(MSSPConst.SIGN_JOB_ID);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1000);// 设置优先级，数组越大优先级越高
		intentFilter.addAction(BJCASignetInfo.SMS_RECEIVED);

		// Tokens are stored per user: the key is KEY_ACCESS_TOKEN followed by msspID, so msspID
		// "u1" reads KEY_ACCESS_TOKEN + "u1". Only the QR login and sign branch uses it.
		String accesstoken = DeviceStore.getCipherInfo(this, ParamConst.KEY_ACCESS_TOKEN
				+ msspID);
		switch (intentRequestCode) {
		case RequestCode.RESQ_SIGN:// 客户系统登录
		case RequestCode.RESQ_LOGIN:// 应用登录
			// 本地是否有证书
			if (DeviceStore.localHasCert(msspID, this)) {
				if (!StringUtils.isEmpty(signJobId)) {
					contentWebView.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url)
						{
							// Only URLs containing "preActive" trigger auto-login; other finished
							// pages are ignored.
							if (url.contains("preActive")) {
								contentWebView.post(new Runnable() {
									public void run() {
										contentWebView.clearHistory();
									}
								});
								AndroidUtils.autoLogin(signet, contentWebView,
										msspID, appId);
							}

						}

						@Override
						public void onReceivedSslError(WebView view,
								SslErrorHandler handler, SslError error) {
							// SSL errors are handed to AndroidUtils.initSSL together with the
							// handler, which decides how the load continues.
							AndroidUtils.initSSL(MSSPMainActivity.this,
									contentWebView, handler, error);
						}
					});
					// Posting queues the load on the WebView's thread after the client above is in
					// place.
					contentWebView.post(new Runnable() {
						public void run() {
							contentWebView.loadUrl(SignetConfig
									.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
						}
					});
				} else {
					DialogUtils.showMsg(MSSPMainActivity.this, "提示", "非法请求",
							"确认", new OnClickListener() {
								@Override
								public void onClick(View view) {
									((LinearLayout) view.getParent())
											.setVisibility(View.INVISIBLE);
									MSSPMainActivity.this.finish();
								}
							});
				}
			} else {
				new CommonSigner(this).msspBack("", "", signJobId, ResultCode.SERVICE_NO_CERT, intentRequestCode);
			}
			break;
		// QR registration shows the active page behind the scanner; the scanned text returns in
		// onActivityResult under REQ_MAIN_QRSCAN_ACTIVE.
		case RequestCode.RESQ_QR_REG:
			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.loadUrl(SignetConfig
							.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
					contentWebView.clearHistory();
				}
			});
			flagExit = true;
			startActivityForResult(new Intent(this, QrScanActivity.class), ParamConst.REQ_MAIN_QRSCAN_ACTIVE);
			break;
		case RequestCode.RESQ_QR_LOGIN:
		case RequestCode.RESQ_QR_SIGN:
			// 判断access_token本地有没有
			if (!StringUtils.isEmpty(accesstoken)
					&& DeviceStore.localHasCert(msspID, this)) {
				contentWebView.post(new Runnable() {
					public void run() {
						contentWebView.loadUrl(SignetConfig
								.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
						contentWebView.clearHistory();
					}
				});
				flagExit = true;
				startActivityForResult(new Intent(this, QrScanActivity.class), ParamConst.REQ_MAIN_QRSCAN);
			} else {
				final String userHttpsUrl = SignetConfig
						.getSignetConfigInfo(SignetConfig.MSSP_OLDUSER_URL);
				contentWebView.post(new Runnable() {
					public void run() {
						contentWebView.loadUrl(userHttpsUrl);
						contentWebView.clearHistory();
					}
				});
			}
			break;
		case RequestCode.RESQ_REG:// 用户自助申请
			contentWebView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url)
				{
					// When the active page finishes, the active code taken from the Intent is
					// turned into a registration request by handleUserReg.
					if (url.contains("preActive")) {
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView.clearHistory();
							}
						});
						flagExit = true;
						handleUserReg(activeCode);
					}

				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView,
							handler, error);
				}
			});
			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.loadUrl(SignetConfig
							.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
				}
			});
			break;
		case RequestCode.RESQ_FIND_BACK_USER:// 设备激活
			// 判断用户姓名、身份证号合法性
			boolean rightId = (name.length() <= 16 && StringUtils
					.isChinese(name)) && (StringUtils.isCardID(idCardNumber));

			if (!rightId) {
				DialogUtils.showMsg(MSSPMainActivity.this, "提示", "身份信息有误",
						"确认", new OnClickListener() {
							@Override
							public void onClick(View view) {
								((LinearLayout) view.getParent())
										.setVisibility(View.INVISIBLE);
								MSSPMainActivity.this.finish();
							}
						});
				return;
			}
			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.clearHistory();
				}
			});
			contentWebView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url)
				{
					if (url.contains("preActive")) {
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView.clearHistory();
							}
						});
						// Name and id number are sent with the device info, the fixed "YWQ_SDK"
						// tag and the escaped app id to the page's checkOldUserCallBack.
						final ParamUser user = new ParamUser();
						user.setName(name);
						user.setPaperid(idCardNumber);
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView.loadUrl("javascript:checkOldUserCallBack('"
										+ JSONUtils.Object2JSON2(user)
										+ "','"
										+ JSONUtils.Object2JSON2(signet
												.getDeviceInfo())
										+ "','YWQ_SDK','" + jsLiteral(appId) + "')");
							}
						});

					}

				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView,
							handler, error);
				}
			});
			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.loadUrl(SignetConfig
							.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
				}
			});
			break;
		case RequestCode.RESQ_SIGN_DOCU:// 用户翻页签名
			// Read only in this branch; a non-empty docuID later makes setUserAutoLoginResponse
			// open the number keyboard instead of finishing.
			docuID = getIntent().getStringExtra(MSSPConst.DOCU_ID);
			// 本地是否有证书
			if (DeviceStore.localHasCert(msspID, this)) {
				if (!StringUtils.isEmpty(docuID)) {
					contentWebView.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url)
						{
							if (url.contains("preActive")) {
								contentWebView.post(new Runnable() {
									public void run() {
										contentWebView.clearHistory();
									}
								});
								AndroidUtils.autoLogin(signet, contentWebView,
										msspID, appId);
							}

						}

						@Override
						public void onReceivedSslError(WebView view,
								SslErrorHandler handler, SslError error) {
							AndroidUtils.initSSL(MSSPMainActivity.this,
									contentWebView, handler, error);
						}
					});
					contentWebView.post(new Runnable() {
						public void run() {
							contentWebView.loadUrl(SignetConfig
									.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
						}
					});
				} else {
					DialogUtils.showMsg(MSSPMainActivity.this, "提示", "非法请求",
							"确认", new OnClickListener() {
								@Override
								public void onClick(View view) {
									((LinearLayout) view.getParent())
											.setVisibility(View.INVISIBLE);
									MSSPMainActivity.this.finish();
								}
							});
				}
			} else {
				// Unlike the sign and login branch, a missing certificate here only shows a
				// dialog; nothing is returned to the caller before the activity closes.
				DialogUtils.showMsg(MSSPMainActivity.this, "提示",
						"本地无证书,请先激活设备", "确认", new OnClickListener() {
							@Override
							public void onClick(View view) {
								((LinearLayout) view.getParent())
										.setVisibility(View.INVISIBLE);
								MSSPMainActivity.this.finish();
							}
						});
			}
			break;
			// Auto-login leads to setUserAutoLoginResponse, which for this request code calls
			// revertScreen instead of returning a result.
			case RequestCode.RESQ_SET_SIGN_IMG://自动登录
				contentWebView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url)
					{
						if (url.contains("preActive")) {
							contentWebView.post(new Runnable() {
								public void run() {
									contentWebView.clearHistory();
								}
							});
							flagExit = true;
							AndroidUtils.autoLogin(signet, contentWebView,
									msspID, appId);
						}

					}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						AndroidUtils.initSSL(MSSPMainActivity.this,
								contentWebView, handler, error);
					}
				});
				contentWebView.post(new Runnable() {
					public void run() {
						contentWebView.loadUrl(SignetConfig
								.getSignetConfigInfo(SignetConfig.MSSP_ACTIVE_URL));
					}
				});


				break;
		case RequestCode.RESQ_FIND_BACK_SIGNET:// 老用户自动登录

			final String userUrl = SignetConfig
					.getSignetConfigInfo(SignetConfig.MSSP_OLDUSER_URL);

			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.clearHistory();
				}
			});

			contentWebView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url)
				{
					// This branch loads the old-user URL, so it waits for "olduser" rather than
					// "preActive" before sending device info to getUserDevInfoCallBack2.
					if (url.contains("olduser")) {
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView.clearHistory();
							}
						});
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView
										.loadUrl("javascript:getUserDevInfoCallBack2('"
												+ JSONUtils
														.Object2JSON2(signet
																.getDeviceInfo())
												+ "','YWQ_SDK" + "','" + jsLiteral(appId)
												+ "')");
							}
						});

					}

				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView,
							handler, error);
				}
			});
			contentWebView.post(new Runnable() {
				public void run() {
					contentWebView.loadUrl(userUrl);
				}
			});
			break;

		}
	}

	/**
	 * Switches to landscape only from portrait or unspecified, then passes the stored signature
	 * image, prefixed with SIGN_IMG_PREFIX, to the page function named by the REVERTSCREENCALLBACK
	 * configuration entry.
	 */
	public void revertScreen() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置成横屏
		final String signImageData = ParamConst.SIGN_IMG_PREFIX
				+ DeviceStore.getCipherInfo(MSSPMainActivity.this,
						ParamConst.KEY_SIGN_IMAGE + msspID);
		final String signetConfigInfo = SignetConfig
				.getSignetConfigInfo("REVERTSCREENCALLBACK");
		runOnUiThread(new Runnable() {
			public void run() {
				contentWebView.post(new Runnable() {
					public void run() {
						contentWebView.loadUrl("javascript:"
								+ signetConfigInfo + "('" + signImageData + "')");
					}
				});
			}
		});
	}

	/**
	 * Rejects text that parses as a sign code with operType "SignData"; any exception while
	 * parsing, encoding or reading the app id shows the same error and stops. Otherwise the raw
	 * text, Base64-encoded from its UTF-8 bytes, becomes the auth code, is paired with device
	 * info, and is sent as JSON to the function named by SCANACTIVECALLBACK.
	 */
	final void handleUserReg(String registerContent) {

		ScanActiveCodeBean scanActiveCode = new ScanActiveCodeBean();

		ActiveCodeImageBean activeCodeImage = new ActiveCodeImageBean();


		try {
			ScanSignCodeBean signCodeBean = JSONUtils.JSON2Object(
					registerContent, ScanSignCodeBean.class);
			if (signCodeBean.getOperType().equalsIgnoreCase("SignData")) {

				showScanErrDlg(
						"激活码不正确");
				return;
			}
			activeCodeImage.setAutCode(StringUtils.base64Encode(registerContent
					.getBytes("utf-8")));
			activeCodeImage.setAppId(DeviceStore.getCipherInfo(this,
					ParamConst.KEY_APP_ID));

		} catch (Exception e) {
			showScanErrDlg("激活码不正确");
			return;
		}
		scanActiveCode.setQrCode(activeCodeImage);
		scanActiveCode.setDevInfo(signet.getDeviceInfo());
		final String registerDevInfo = JSONUtils.Object2JSON2(scanActiveCode);
		final String signetConfigInfo = SignetConfig
				.getSignetConfigInfo("SCANACTIVECALLBACK");

		contentWebView.post(new Runnable() {
			public void run() {
				contentWebView.loadUrl("javascript:" + signetConfigInfo + "('"
						+ registerDevInfo + "')");
			}
		});

	}

	/**
	 * Returns SERVICE_REG_ERROR with "FAIL"; flag is used as the activity result code, and the
	 * stored login certificate for msspID is attached unless flag is RESQ_USER_EXIT.
	 */
	public void certFailResult(int flag) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("requestCode", intentRequestCode);
		returnIntent.putExtra(MSSPConst.SIGNET_RESULT_CODE, ResultCode.SERVICE_REG_ERROR);
		returnIntent.putExtra("resultMsg", "FAIL");
		if (flag != RequestCode.RESQ_USER_EXIT)
			returnIntent.putExtra("cert", DeviceStore.getCipherInfo(
					this, ParamConst.RSA_LOGIN_CERT + msspID));
		setResult(flag, returnIntent);
		finish();
	}

	/**
	 * Returns SERVICE_SUCCESS; the msspID attached is read from KEY_MSSP_ID in the store, not from
	 * the field, and is left out when flag is RESQ_USER_EXIT.
	 */
	public void certFinishResult(int flag) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("requestCode", intentRequestCode);
		returnIntent.putExtra(MSSPConst.SIGNET_RESULT_CODE, ResultCode.SERVICE_SUCCESS);
		returnIntent.putExtra("resultMsg", "SUCCESS");
		String msspID = DeviceStore.getCipherInfo(this, ParamConst.KEY_MSSP_ID);
		if (flag != RequestCode.RESQ_USER_EXIT)
			returnIntent.putExtra("msspID", msspID);
		setResult(flag, returnIntent);
		finish();
	}

	/** 页面调用入口（JavaBridge 线程），转到界面线程处理 */
	@JavascriptInterface
	public void transmit(final String actionId, final String action,
                         final String param) {
		runOnUiThread(new Runnable() {
			public void run() {
				handleTransmit(actionId, action, param);
			}
		});
	}

	@SuppressWarnings("static-access")
	void handleTransmit(String actionId, final String action,
                         final String param) {

		if (action.equalsIgnoreCase("showUpdateSealError")) {
			DialogUtils.showMsg(MSSPMainActivity.this, "提示",
					"网络不可用,签名更新失败", "重试", new OnClickListener() {
						@Override
						public void onClick(View view) {
							((LinearLayout) ((LinearLayout) view.getParent())
									.getParent()).setVisibility(View.INVISIBLE);
							runOnUiThread(new Runnable() {
								public void run() {
									contentWebView.post(new Runnable() {
										public void run() {
											contentWebView
													.loadUrl("javascript:saveSignImageInPage('"
															+ param + "')");
										}
									});
								}
							});
						}
					}, "取消", new OnClickListener() {
						@Override
						public void onClick(View view) {
							((LinearLayout) ((LinearLayout) view.getParent())
									.getParent()).setVisibility(View.INVISIBLE);
						}
					});
		} else {
			if (action.equalsIgnoreCase("setUserSignImage")) {
				// Keeps the text after "base64,"; for "data:image/png;base64,AAA" that is "AAA".
				// If the marker is absent, indexOf returns -1, so the first six characters are
				// dropped.
				String signImage = param.substring(
						param.indexOf("base64,") + 7, param.length());
				DeviceStore.setCipherInfo(MSSPMainActivity.this, ParamConst.KEY_SIGN_IMAGE
						+ msspID, signImage);
				new CommonSigner(MSSPMainActivity.this).setSignBack(signImage,
						ResultCode.SERVICE_SUCCESS, intentRequestCode);
			}

			// 回退至app
			if (action.equalsIgnoreCase("pageBack")) {
				// Only the find-back-user flow steps back through page history; other flows mark
				// KEY_NO_CERT_FLAG with a single space and close.
				if (intentRequestCode == RequestCode.RESQ_FIND_BACK_USER) {
					if (contentWebView.canGoBack()) {
						contentWebView.post(new Runnable() {
							public void run() {
								contentWebView.goBack();
							}
						});

					} else {
						DeviceStore.setPlainInfo(MSSPMainActivity.this,
								ParamConst.KEY_NO_CERT_FLAG, " ");
						finish();
					}
				} else {
					DeviceStore.setPlainInfo(MSSPMainActivity.this,
							ParamConst.KEY_NO_CERT_FLAG, " ");
					finish();
				}
			}
			// 设置签名回退至app
			if (action.equalsIgnoreCase("signSettingBack")) {
				// Undoes the landscape switch made by revertScreen before closing.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					// 设置成竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				finish();
			} else if (action.equalsIgnoreCase("finishActivity")) {
				finish();
			}
			// 清空历史画面
			else if (action.equalsIgnoreCase("clearHistory")) {
				contentWebView.post(new Runnable() {
					public void run() {
						contentWebView.clearHistory();
					}
				});
			} else if (action.equalsIgnoreCase("alertError")) {
				DialogUtils.showMsg(MSSPMainActivity.this, "提示", param, "关闭",
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								((LinearLayout) ((LinearLayout) view.getParent())
										.getParent()).setVisibility(View.INVISIBLE);
							}
						});
			} else {
				// Registration and activation open a non-cancelable dialog that userRequestCert
				// retitles and setUserCertProperty or setUserRegProperty later closes; these
				// actions still continue on to SignetFactory.
				if (action.equalsIgnoreCase("userRegiest")
						|| action.equalsIgnoreCase("userActive")) {
					progressDialog = DialogUtils
							.showProcessDialog(MSSPMainActivity.this,
									"正在申请证书,请稍侯...");
					progressDialog.setCancelable(false);
				}
				if (action.equalsIgnoreCase("userRequestCert") && progressDialog != null) {
					progressDialog.setTitle("正在下载证书,请稍候...");
					progressDialog.setCancelable(false);
				}

				if (action.equalsIgnoreCase("initMethod")) {
					contentWebView.post(new Runnable() {
						public void run() {
							contentWebView
									.loadUrl("javascript:initMethodCallBack('1')");
						}
					});
				} else if (action.equalsIgnoreCase("showToast")) {
					Toast.makeText(MSSPMainActivity.this, param, Toast.LENGTH_SHORT)
							.show();
				} else if (action.equalsIgnoreCase("showProgressDialog")) {
					progressDialog = DialogUtils.showProcessDialog(
							MSSPMainActivity.this, "请稍候");
				} else if (action.equalsIgnoreCase("stopProgressDialog")) {
					DialogUtils.closeProcessDialog(progressDialog);
				} else {
					if (action.equalsIgnoreCase("setUserAutoLoginResponse")) {
						// The local msspID from the response shadows the field, so the properties
						// are keyed by the response's id while later lookups in this class still
						// use the Intent's id.
						LoginRegistResponse loginResponse = JSONUtils.JSON2Object(
								param, LoginRegistResponse.class);
						String accesstoken = loginResponse.getAccessToken();
						String userName = loginResponse.getUserName();
						String msspID = loginResponse.getMsspID();
						String signImage = loginResponse.getSignImage();
						signet.setProperty(ParamConst.KEY_MSSP_ID, msspID);
						signet.setProperty(ParamConst.KEY_ACCESS_TOKEN + msspID, accesstoken);
						signet.setProperty(ParamConst.KEY_USER_NAME + msspID, userName);
						signet.setProperty(ParamConst.KEY_SIGN_IMAGE + msspID, signImage);
						if (intentRequestCode == RequestCode.RESQ_SET_SIGN_IMG) {
							revertScreen();
							return;
						}
						// For a real app id, steps are tried in order: document signing with the
						// number keyboard, then the job flow through GainOrgDataTask, else an
						// immediate success result.
						if (!appId.equalsIgnoreCase("YOUR_APP_ID"))
						{
							if (!StringUtils.isEmpty(docuID)) {
								KeyBoardUtils
										.showNumKeyBoard(msspID, contentWebView,
												MSSPMainActivity.this, null, docuID, 0,
												"userSignDocu");
								return;
							}
							if (!StringUtils.isEmpty(signJobId)) {
								// The sign type stays empty unless the request was RESQ_LOGIN or
								// RESQ_SIGN.
								String signType = "";
								if (intentRequestCode == RequestCode.RESQ_LOGIN)
									signType = "CLIENT_APP_LOGIN";
								if (intentRequestCode == RequestCode.RESQ_SIGN)
									signType = "CLIENT_SYS_LOGIN";
								GainOrgDataTask gainOrgDataTask = new GainOrgDataTask(noCertFlag,msspID,
										signType, MSSPMainActivity.this, DeviceStore
										.getCipherInfo(MSSPMainActivity.this,
												ParamConst.KEY_ACCESS_TOKEN + msspID), signJobId,
										intentRequestCode, contentWebView);

								gainOrgDataTask.execute(new Void[] { null });
							} else
								certFinishResult(intentRequestCode);
							return;
						}
					}
					// Auth-type requests are signed in a background SignDataTask using the stored
					// login random; other types open a CommonSigner dialog showing the client name
					// and memo joined by a space.
					if (action.equalsIgnoreCase("userSignData")) {
						UserGetSignDataResponse signDataResponse = JSONUtils
								.JSON2Object(param,
										UserGetSignDataResponse.class);

						String accessToken = DeviceStore.getCipherInfo(
								MSSPMainActivity.this, ParamConst.KEY_ACCESS_TOKEN + msspID);
						String chalResp = DeviceStore.getCipherInfo(MSSPMainActivity.this,
								ParamConst.KEY_LOGIN_RANDOM + msspID);
						String userSignType = signDataResponse.getSignType();
						String docTextForSign = signDataResponse.getClientName() + " "
								+ signDataResponse.getMemo();
						if (userSignType.equalsIgnoreCase(ParamConst.SIGN_TYPE_AUTH)) {
							SignDataTask signDataTask = new SignDataTask(msspID,
									contentWebView, MSSPMainActivity.this,
									signDataResponse, accessToken, intentRequestCode,
									chalResp);
							signDataTask.execute(new Void[] { null });
						} else {
							new CommonSigner(MSSPMainActivity.this).showSignDialog(msspID,
									signDataResponse, docTextForSign, contentWebView,
									accessToken, intentRequestCode);
						}

					} else {
						// Any other action is handled by SignetFactory. Called from the UI thread,
						// runOnUiThread runs the block at once; afterwards setUserCertProperty
						// either sends device info back or, for "YOUR_APP_ID", loads the index
						// page and clears history.
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									new SignetFactory(MSSPMainActivity.this,
											contentWebView).invoke(action, param);
									if (action.equalsIgnoreCase("setUserCertProperty")
											|| action
													.equalsIgnoreCase("setUserRegProperty")) {

										DialogUtils
												.closeProcessDialog(progressDialog);
										if (action
												.equalsIgnoreCase("setUserCertProperty")) {
											if (!appId
													.equalsIgnoreCase("YOUR_APP_ID"))
											{
												contentWebView.post(new Runnable() {
													public void run() {
														contentWebView
																.loadUrl("javascript:getUserDevInfoCallBack('"
																		+ JSONUtils
																				.Object2JSON2(signet.getDeviceInfo())
																		+ "','YWQ_SDK"
																		+ "','"
																		+ jsLiteral(appId) + "')");
													}
												});

											} else {
												final String signetConfigInfo = SignetConfig
														.getSignetConfigInfo(SignetConfig.MSSP_INDEX_URL);
												contentWebView.post(new Runnable() {
													public void run() {
														contentWebView
																.loadUrl(signetConfigInfo);
														contentWebView.clearHistory();
													}
												});
											}

										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("transmit exception", String.valueOf(e));
									DialogUtils.closeProcessDialog(progressDialog);
									// Recursing with "alertError" reuses the dialog branch to show
									// a generic failure message.
									handleTransmit(actionId, "alertError", "操作失败");
								}
							}

						});

					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (contentWebView == null) {
			return super.onKeyDown(keyCode, event);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (intentRequestCode == RequestCode.RESQ_FIND_BACK_SIGNET) {
				if (contentWebView.canGoBack()) {
					contentWebView.post(new Runnable() {

						@Override
						public void run() {
							contentWebView.goBack();

						}
					});
				} else {
					DeviceStore.setPlainInfo(MSSPMainActivity.this,
							ParamConst.KEY_NO_CERT_FLAG, "");
					finish();
				}
				return true;
			} else {
				finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles results from QrScanActivity; the scanned text arrives under the SIGN_JOB_ID extra
	 * for both scan kinds.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String signJobID = null;
		String accessToken = "";
		GainOrgDataTask gainOrgDataTask = null;
		accessToken = DeviceStore.getCipherInfo(MSSPMainActivity.this,
				ParamConst.KEY_ACCESS_TOKEN + msspID);
		// 304: 扫描激活码, 301: 扫描签名码
		if ((requestCode == ParamConst.REQ_MAIN_QRSCAN_ACTIVE || requestCode == ParamConst.REQ_MAIN_QRSCAN)
				&& resultCode == 800) {
			finish();
		}
		if (requestCode == ParamConst.REQ_MAIN_QRSCAN_ACTIVE
				&& resultCode == ParamConst.BACK_QRSCAN_MAIN) {
			String registerContent = data.getStringExtra(ParamConst.SIGN_JOB_ID);
			handleUserReg(registerContent);
		}
		if (requestCode == ParamConst.REQ_MAIN_QRSCAN
				&& resultCode == ParamConst.BACK_QRSCAN_MAIN) {
			String registerContent = data.getStringExtra(ParamConst.SIGN_JOB_ID);
			try {
				ScanSignCodeBean signCodeBean = JSONUtils.JSON2Object(
						registerContent, ScanSignCodeBean.class);
				// An activation code is rejected here; a sign code's data becomes the job id. Any
				// other operType leaves the job id null and still starts the task.
				if (signCodeBean.getOperType().equalsIgnoreCase("ActiveUser")) {
					showScanErrDlg("签名码不正确");
					return;
				} else if (signCodeBean.getOperType().equalsIgnoreCase(
						"SignData")) {
					signJobID = signCodeBean.getData();
				}
			} catch (Exception e) {
				showScanErrDlg(
						"签名码不正确");
				return;
			}

			String signType = "";
			// For QR flows the sign type is CLIENT_SYS_LOGIN only for RESQ_QR_LOGIN; RESQ_QR_SIGN
			// sends an empty type.
			if (intentRequestCode == RequestCode.RESQ_LOGIN)
				signType = "CLIENT_APP_LOGIN";
			if (intentRequestCode == RequestCode.RESQ_QR_LOGIN)
				signType = "CLIENT_SYS_LOGIN";
			accessToken = DeviceStore.getCipherInfo(MSSPMainActivity.this,
					ParamConst.KEY_ACCESS_TOKEN + msspID);
			gainOrgDataTask = new GainOrgDataTask(noCertFlag,msspID,signType,
					MSSPMainActivity.this, accessToken, signJobID,
					intentRequestCode, contentWebView);
			gainOrgDataTask.execute(new Void[] { null });

		} else if (requestCode == ParamConst.REQ_MAIN_QRSCAN
				&& resultCode == ParamConst.BACK_QRSCAN_MAIN_FAIL) {

			// A failed scan is reported to the caller as SERVICE_SIGN_ERROR with the job id from
			// the Intent, unless the request code is 0.
			if (intentRequestCode != 0)
				new CommonSigner(this).msspBack("二维码签名错误",
						"二维码签名错误", signJobId, ResultCode.SERVICE_SIGN_ERROR,
						intentRequestCode);
		}

	}

	/**
	 * With no request code the dialog is only hidden so the user can stay; any request code closes
	 * the activity.
	 */
	private void showScanErrDlg(String errMsg) {
		DialogUtils.showMsg(MSSPMainActivity.this, "提示", errMsg,
				"确认", new OnClickListener() {
					@Override
					public void onClick(View view) {
						((LinearLayout) view.getParent())
								.setVisibility(View.INVISIBLE);
						if (intentRequestCode == RequestCode.RESQ_NO)
							((LinearLayout) view.getParent())
									.setVisibility(View.INVISIBLE);
						else
							MSSPMainActivity.this.finish();

					}
				});
	}

	private static String jsLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-'
					|| c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
