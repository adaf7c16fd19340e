/*
 * Stand-in for the plugin's native library libuphealthplugin (not available here), in plain Java:
 * its start-up check and the encryption of the values kept in the card store.
 */
package com.unionpay.healthplugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class IJniInterface {

	private static final SecureRandom random = new SecureRandom();

	private static SecretKeySpec storeKey = null;

	/**
	 * Start-up check: derives the store key from the host app's package name. False without a
	 * package.
	 */
	public static synchronized boolean iJE(Context context) {
		String packageName = context == null ? null : context.getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes("UTF-8"));
			storeKey = new SecretKeySpec(digest, 0, 16, "AES");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Encrypts a value for the store: Base64(IV + AES/GCM). An empty value, or one before iJE,
	 * gives "".
	 */
	public static synchronized String eD(String value) {
		if (TextUtils.isEmpty(value) || storeKey == null) {
			return "";
		}
		try {
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, storeKey, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
			byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, data, iv.length, sealed.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The inverse of eD. Anything that eD did not make, "" included, gives "".
	 */
	public static synchronized String dD(String value) {
		if (TextUtils.isEmpty(value) || storeKey == null) {
			return "";
		}
		try {
			byte[] data = Base64.decode(value, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, storeKey, new GCMParameterSpec(128, data, 0, 12));
			return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
