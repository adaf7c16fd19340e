/*
 * Null-tolerant string helpers: an emptiness test, Base64 in both directions, a test that text is
 * made only of CJK ideographs, and an 18-character ID check with a weighted checksum.
 */
package cn.org.bjca.signet.helper.utils;

import java.util.Base64;

/**
 * 字符串、Base64 与身份信息校验工具
 */
public class StringUtils {

	/**
	 * One weight for each of the first 17 digits, in order. ID_CHECK maps the weighted sum modulo
	 * 11 to the expected last character.
	 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK = "10X98765432";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String base64Encode(byte[] data) {
		// null encodes to "", and base64Decode turns null into an empty array.
		return data == null ? "" : Base64.getEncoder().encodeToString(data);
	}

	public static byte[] base64Decode(String data) {
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
		// so wrapped input still decodes.
		return data == null ? new byte[0] : Base64.getMimeDecoder().decode(data);
	}

	/** 全部为汉字 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("[\u4e00-\u9fa5]+");
	}

	/** 18位居民身份证号，含校验位 */
	public static boolean isCardID(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// For example, a weighted sum of 200 gives 200 % 11 = 2, and index 2 of ID_CHECK is 'X'. A
		// lowercase 'x' also passes because of toUpperCase.
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
	}
}
