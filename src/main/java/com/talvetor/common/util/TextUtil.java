/*
 * Validates user input with anchored patterns; null always fails. For ID numbers the weighted
 * checksum is also checked.
 */
package com.talvetor.common.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class TextUtil {
    /**
     * Only ASCII letters and digits, 6 to 16 of them.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * 2–10 CJK ideographs, optionally a middle dot and 1–10 more.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}(·[\\u4e00-\\u9fa5]{1,10})?$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isValidMobile(phone);
    }

    /** An 18-digit resident id whose last character is its ISO 7064 MOD 11-2 check code. */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Safe arithmetic on the first 17 characters, since the pattern made them digits.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 indexes the check codes, e.g. a sum of 167 gives 2, which requires X or x.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static boolean isChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }
}
