/*
 * Keeps at most one loading dialog in a static field; showLoading closes any open one first, so
 * repeated calls never stack dialogs.
 */
package cn.org.bjca.sdk.core.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求业务服务时的加载框
 */
public class DialogUtils {

	private static ProgressDialog loading;

	public static void showLoading(Context context, String msg) {
		closeLoading();
		loading = ProgressDialog.show(context, null, msg);
	}

	public static void closeLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
