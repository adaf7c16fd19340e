package com.unionpay.healthplugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UPUtils {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * The phone can act as a health card only with NFC host card emulation.
	 */
	public static boolean hasNfcHce(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
	}

	/**
	 * The package with its signatures, or null when it is not installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * MD5 of the first signing certificate in uppercase hex, or null when the package or its
	 * signature is missing.
	 */
	public static String getHashString(PackageInfo packageInfo) {
		if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0) {
			return null;
		}
		try {
			return HexUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(packageInfo.signatures[0].toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A new serial for a stored card: the time to the millisecond and four random digits.
	 */
	public static String getSerialNo() {
		return getCurrentTime("yyyyMMddHHmmssSSS") + String.format(Locale.CHINA, "%04d", random.nextInt(10000));
	}

	public static long generateRandom() {
		return random.nextLong();
	}

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
