/*
 * Shows progress dialogs and popup message windows over an Activity. Both showMsg overloads and
 * showConfirmDlg build a PopupWindow from a LayoutUtils layout, fill its views by ParamConst ids,
 * and show it centred. Each popup's dismiss listener restores the window alpha through
 * setBackgroundAlpha. The close text always finishes the activity. Buttons dismiss the popup
 * before acting, either through closing or, in the confirm dialog, by starting a SignDataTask.
 */
package cn.org.bjca.signet.helper.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.task.SignDataTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName DialogUtils
 * @Description 弹窗工具类
 * 
 */
public class DialogUtils {

	/**
	 * The dialog is shown right away. The caller keeps the returned reference and later passes it
	 * to closeProcessDialog. Because it is cancelable, the back key can dismiss it first.
	 */
	@SuppressWarnings("deprecation")
	public static ProgressDialog showProcessDialog(Context context, String msg) {

		ProgressDialog progressDialog = new ProgressDialog(context);

		// 设置进度条的形式为圆形转动的进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进行中是否可以取消
		progressDialog.setCancelable(true);
		// 对话框显示的消息内容
		progressDialog.setMessage(msg);
		progressDialog.show();

		return progressDialog;
	}

	/**
	 * Accepts null, so callers can close without checking whether a dialog was ever shown.
	 */
	public static void closeProcessDialog(ProgressDialog progressDialog) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 带确认和取消按钮的弹窗
	 * 
	 * @param activity
	 *            上下文
	 * @param title
	 *            弹窗标题
	 * @param message
	 *            提示信息
	 * @param btnOk
	 *            确认按钮文本信息
	 * @param okListener
	 *            确认按钮点击响应事件
	 * @param btnCancel
	 *            取消按钮文本信息
	 * @param cancelListener
	 *            取消按钮点击响应事件
	 */
	public static void showMsg(final Activity activity, String title, final String message, String btnOk,
			final View.OnClickListener okListener, final String btnCancel, final View.OnClickListener cancelListener) {
		// The layout must contain views with the selectWin ids. Otherwise findViewById returns
		// null and the setText calls below throw.
		View tipWin = LayoutUtils.getSelectWindowLayout(activity);
		// The final true makes the popup focusable so it receives key and touch input.
		final PopupWindow pop = new PopupWindow(tipWin, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// Whenever the popup closes, by a button or an outside touch, the window alpha is reset to
		// fully opaque.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				DialogUtils.setBackgroundAlpha(activity, 1f);
			}
		});

		AssetManager am = activity.getAssets();
		InputStream is = null;
		try {
			is = am.open("button_details_gohome.png");
		} catch (IOException e) {
		} finally {
			is = null;
		}
		pop.setBackgroundDrawable(Drawable.createFromStream(is, null));

		pop.showAtLocation(tipWin, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(tipWin);
		((TextView) tipWin.findViewById(ParamConst.selectWin_id_txv_msg)).setText(message);
		((TextView) tipWin.findViewById(ParamConst.selectWin_id_txv_title)).setText(title);
		TextView closeView = ((TextView) tipWin.findViewById(ParamConst.selectWin_id_txv_close));
		// Closing finishes the whole activity, not just the popup.
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// Each button closes the popup, which the caller can't reach, then runs the caller's listener.
		Button btnOKButton = ((Button) tipWin.findViewById(ParamConst.selectWin_id_btn_pos));
		btnOKButton.setText(btnOk);
		btnOKButton.setOnClickListener(closing(pop, okListener));
		Button btnCancelButton = ((Button) tipWin.findViewById(ParamConst.selectWin_id_btn_neg));
		btnCancelButton.setText(btnCancel);
		btnCancelButton.setOnClickListener(closing(pop, cancelListener));

	}

	/**
	 * 只有确认按钮的弹窗
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param btnOk
	 * @param okListener
	 */
	public static void showMsg(final Activity activity, String title, final String message, String btnOk,
			final View.OnClickListener okListener) {
		// Same construction as the two-button overload, but it uses the tipWin layout and ids and
		// wires only the OK button.
		View tipWin = LayoutUtils.getTipWindowLayout(activity);
		final PopupWindow pop = new PopupWindow(tipWin, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				DialogUtils.setBackgroundAlpha(activity, 1f);
			}
		});

		AssetManager am = activity.getAssets();
		InputStream back = null;

		try {
			back = am.open("button_details_gohome.png");
		} catch (IOException e) {
		} finally {
			back = null;
		}
		pop.setBackgroundDrawable(Drawable.createFromStream(back, null));

		pop.showAtLocation(tipWin, Gravity.CENTER, 0, 0);

		pop.showAsDropDown(tipWin);
		((TextView) tipWin.findViewById(ParamConst.tipWin_id_txv_msg)).setText(message);
		((TextView) tipWin.findViewById(ParamConst.tipWin_id_txv_title)).setText(title);
		TextView closeView = ((TextView) tipWin.findViewById(ParamConst.tipWin_id_txv_close));
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		Button btnOKButton = ((Button) tipWin.findViewById(ParamConst.tipWin_id_btn_pos));
		btnOKButton.setText(btnOk);
		btnOKButton.setOnClickListener(closing(pop, okListener));

	}

	/**
	 * Dismisses first, so the dismiss listener restores alpha before the caller's listener runs.
	 * The listener is called without a null check, so a null listener throws on click.
	 */
	private static View.OnClickListener closing(final PopupWindow pop, final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				listener.onClick(v);
			}
		};
	}

	/**
	 * 
	 * @Title: showConfirmDlg
	 * @Description: 展示对话框并发送签名请求
	 * @param @param
	 *            msspId 标识
	 * @param @param
	 *            webView 页面
	 * @param @param
	 *            activity 上下文
	 * @param @param
	 *            response 签名数据
	 * @param @param
	 *            token 签名令牌
	 * @param @param
	 *            whichCallback 签名后的回调
	 * @return void 返回类型
	 */
	public static void showConfirmDlg(final String msspId, final View webView, final Activity activity,
			final UserGetSignDataResponse response, final String token, final int whichCallback) {
		// webView is typed as View but is cast to WebView when the task starts, so it must
		// actually be a WebView.
		View confirmWin = LayoutUtils.getConfirmWindowLayout(activity);
		final PopupWindow pop = new PopupWindow(confirmWin, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				DialogUtils.setBackgroundAlpha(activity, 1f);
			}
		});

		AssetManager am = activity.getAssets();
		InputStream back = null;
		try {
			back = am.open("button_details_gohome.png");
		} catch (IOException e) {
		} finally {
			back = null;
		}
		pop.setBackgroundDrawable(Drawable.createFromStream(back, null));

		pop.showAtLocation(webView, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(webView);

		((TextView) confirmWin.findViewById(ParamConst.conWin_id_message))
				.setText("请确认为本人操作\n" + response.getMemo());
		TextView closeView = ((TextView) confirmWin.findViewById(ParamConst.conWin_id_close));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		Button btnOKButton = ((Button) confirmWin.findViewById(ParamConst.conWin_id_btn_confirm));
		// The stored random value is read once, when the dialog is built, not at click time. Its
		// key is KEY_LOGIN_RANDOM followed by msspId; for msspId "u1" the key is the prefix plus
		// "u1".
		final String randomStr = DeviceStore.getCipherInfo(activity, ParamConst.KEY_LOGIN_RANDOM + msspId);
		btnOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				SignDataTask task = new SignDataTask(msspId, (WebView) webView, activity, response, token, whichCallback,
						randomStr);
				// The (Void) cast calls the varargs form with a one-element array holding null,
				// not with a null array.
				task.execute((Void) null);
			}
		});

		Button btnCancelButton = ((Button) confirmWin.findViewById(ParamConst.conWin_id_btn_cancel));
		btnCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the popup and then finishes the activity, so no signing
				// happens.
				pop.dismiss();
				activity.finish();
			}
		});
	}

	/**
	 * Reads the window's current attributes, changes only alpha (0 is transparent, 1 is opaque)
	 * and writes them back. The change takes effect only once setAttributes is called.
	 */
	static void setBackgroundAlpha(Activity activity, float bgAlpha) {
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
}
