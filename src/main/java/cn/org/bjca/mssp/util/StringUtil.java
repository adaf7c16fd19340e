package cn.org.bjca.mssp.util;

import java.nio.charset.StandardCharsets;

public class StringUtil {

	/**
	 * UTF-8 bytes of the text.
	 */
	public static byte[] string2Bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
