package com.unionpay.healthplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The plugin's local store, the preferences file "uppreference_healthcard": the cards (values
 * encrypted by IJniInterface.eD), "default_card" and "userid".
 */
public final class PreferenceStore {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("uppreference_healthcard", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		SharedPrefsEditorUtils.apply(preferences(context).edit().putString(key, value));
	}

	/**
	 * A copy of the stored keys, so callers may read and write while they go through it.
	 */
	public static Set<String> getKeys(Context context) {
		return new HashSet<String>(preferences(context).getAll().keySet());
	}
}
