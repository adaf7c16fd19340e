/*
 * Maps a status code to a plugin error code: "0000" gives an empty string, and null, empty or
 * unlisted codes give "10001".
 */
package com.unionpay.healthplugin.utils;

import android.text.TextUtils;

public final class ErrorCodeMapper {
	public static String mapErrorCode(String code) {
		String result;
		if (!TextUtils.isEmpty(code)) {
			// Several codes share a result. For example, "2002", "2003" and "2004" all become
			// "10003", while "10001" becomes "10002".
			if("0000".equals(code))
				result = "";
			else if ("10001".equals(code))
				result = "10002";
			else if ("2003".equals(code))
				result = "10003";
			else if ("2002".equals(code))
				result = "10003";
			else if ("2004".equals(code))
				result = "10003";
			else if ("2006".equals(code))
				result = "10007";
			else if ("2007".equals(code))
				result = "10005";
			else if ("3001".equals(code))
				result = "10005";
			else if ("3002".equals(code))
				result = "10005";
			else if ("4002".equals(code))
				result = "10004";
			else if ("4001".equals(code))
				result = "10004";
			else if ("4003".equals(code))
				result = "10004";
			else if ("2008".equals(code))
				result = "10008";
			else
				result = "10001";
		} else {
			result = "10001";
		}
		return result;
	}
}
