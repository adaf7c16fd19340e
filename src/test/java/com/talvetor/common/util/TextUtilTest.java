/*
 * Pins the input rules of TextUtil for identity-card numbers, mobile numbers, passwords and
 * Chinese names. It also checks how MobileUtil masks a mobile number for display.
 */
package com.talvetor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilTest {
    @Test
    public void idCardNeedsEighteenCharactersAndItsCheckCode() {
        assertTrue(TextUtil.isValidIdCard("11010519491231002X"));
        // An X check code passes in either case.
        assertTrue(TextUtil.isValidIdCard("11010519491231002x"));
        // The same first 17 characters with a different last character fail the check code.
        assertFalse(TextUtil.isValidIdCard("110105194912310021"));
        // Sixteen characters are too short, and null is refused with false.
        assertFalse(TextUtil.isValidIdCard("1101051949123100"));
        assertFalse(TextUtil.isValidIdCard(null));
    }

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        assertTrue(TextUtil.isValidMobile("13800138000"));
        // isValidPhone also accepts a number with the 19 prefix.
        assertTrue(TextUtil.isValidPhone("19912345678"));
        // A second digit of 2 falls outside 3 to 9.
        assertFalse(TextUtil.isValidMobile("12800138000"));
        assertFalse(TextUtil.isValidMobile("1380013800"));
        // Separators are refused even when the digits themselves would pass.
        assertFalse(TextUtil.isValidMobile("138-0013-800"));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(TextUtil.isValidPassword("abc123"));
        assertTrue(TextUtil.isValidPassword("abcdefgh12345678"));
        assertFalse(TextUtil.isValidPassword("abc12"));
        // Seventeen characters are one too many, and a space is not a letter or digit.
        assertFalse(TextUtil.isValidPassword("abcdefgh123456789"));
        assertFalse(TextUtil.isValidPassword("abc 123"));
    }

    @Test
    public void chineseNameIsTwoOrMoreHanCharacters() {
        assertTrue(TextUtil.isChineseName("张三"));
        // A middle dot between Han parts still passes.
        assertTrue(TextUtil.isChineseName("阿依古丽·买买提"));
        assertFalse(TextUtil.isChineseName("张"));
        assertFalse(TextUtil.isChineseName("Zhang San"));
    }

    @Test
    public void mobileIsShownWithItsMiddleHidden() {
        // The four digits after the first three become asterisks, and the first three and last
        // four stay visible.
        assertEquals("138****8000", MobileUtil.formatMobile("13800138000"));
    }
}
