/*
 * Routes each asynchronous service result to the application callback that UPHealthPlugin stored
 * for one operation, chosen by an index constant given at construction. The plugin field is read
 * only when a result arrives, so whichever callback the plugin holds at that moment receives it.
 * onResult and onError both go through one dispatch step that splits on the bundle's errorCode:
 * exactly "10000" goes to onResult, and any other value, including null, goes to onError with
 * errorDesc.
 */
package com.unionpay.healthplugin;

import android.os.Bundle;

/**
 * 回调分发类
 */

public final class CallbackDispatcher implements IUPHealthPluginCallback {

	public static final int INIT_CALLBACK = 0x00;
	public static final int APPLY_CALLBACK = 0x01;
	public static final int CARD_LIST_CALLBACK = 0x02;
	public static final int SET_DEFAULT_CARD_CALLBACK = 0x03;
	public static final int DEFAULT_CARD_CALLBACK = 0x04;
	public static final int PATIENT_INFO_CALLBACK = 0x05;
	public static final int BANK_INFO_CALLBACK = 0x06;
	public static final int CLEAR_CARDS_CALLBACK = 0x07;

	private int index;
	final UPHealthPlugin plugin;

	CallbackDispatcher(UPHealthPlugin plugin, int index) {
		this.plugin = plugin;
		this.index = index;
	}

	/**
	 * Returns null for an index outside 0x00 to 0x07, and dispatch then does nothing.
	 */
	private IUPHealthPluginCallback getCallback() {
		IUPHealthPluginCallback callback = null;
		switch (index) {
		case INIT_CALLBACK:
			callback = plugin.initCallback;
			break;
		case APPLY_CALLBACK:
			callback = plugin.applyCallback;
			break;
		case CARD_LIST_CALLBACK:
			callback = plugin.cardListCallback;
			break;
		case SET_DEFAULT_CARD_CALLBACK:
			callback = plugin.setDefaultCallback;
			break;
		case DEFAULT_CARD_CALLBACK:
			callback = plugin.defaultCardCallback;
			break;
		case PATIENT_INFO_CALLBACK:
			callback = plugin.patientInfoCallback;
			break;
		case BANK_INFO_CALLBACK:
			callback = plugin.bankInfoCallback;
			break;
		case CLEAR_CARDS_CALLBACK:
			callback = plugin.clearCallback;
			break;
		default:
			break;
		}
		return callback;
	}

	private static void dispatch(IUPHealthPluginCallback callback, Bundle result) {
		if (null != callback) {
			// Exceptions thrown by the callback, or by a null result bundle, are caught and only
			// printed, so they never reach the service that reported the result.
			try {
				String errorCode = result.getString("errorCode");
				if ("10000".equals(errorCode)) {
					callback.onResult(result);
				} else {
					String errorDesc = result.getString("errorDesc");
					callback.onError(errorCode, errorDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onError(String errorCode, String errorDesc) {
		// Repacking the error into a Bundle lets dispatch classify it again, so onError("10000",
		// desc) reaches the application's onResult with a bundle holding just these two strings.
		final Bundle result = new Bundle();
		result.putString("errorCode", errorCode);
		result.putString("errorDesc", errorDesc);
		dispatch(getCallback(), result);
	}

	@Override
	public final void onResult(Bundle data) {
		dispatch(getCallback(), data);
	}
}
