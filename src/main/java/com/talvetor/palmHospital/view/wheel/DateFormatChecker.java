package com.talvetor.palmHospital.view.wheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Whether a text is a real date in a pattern (no lenient roll-over, such as a 13th month).
 */
public class DateFormatChecker {
	public static boolean isValid(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
