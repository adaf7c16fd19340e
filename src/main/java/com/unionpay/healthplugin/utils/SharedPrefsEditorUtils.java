package com.unionpay.healthplugin.utils;

import android.content.SharedPreferences;

public final class SharedPrefsEditorUtils {

	/**
	 * Writes the editor's changes in the background.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
