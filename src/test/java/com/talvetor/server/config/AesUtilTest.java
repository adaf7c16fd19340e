/*
 * Checks that AesUtil decrypts text back to the original with a key from generateAesKey, and that
 * a ciphertext made under one fixed key fails under another.
 */
package com.talvetor.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.crypto.BadPaddingException;

import org.junit.Test;

public class AesUtilTest {

    @Test
    public void encryptThenDecryptGivesThePlainText() throws Exception {
        String key = AesUtil.generateAesKey(null);
        String secret = AesUtil.encrypt("UTF-8", "张三 320102199001011234", key);
        assertNotEquals("张三 320102199001011234", secret);
        assertEquals("张三 320102199001011234", AesUtil.decrypt(null, secret, key));
    }

    @Test(expected = BadPaddingException.class)
    public void anotherKeyCannotDecrypt() throws Exception {
        String secret = AesUtil.encrypt(null, "13800138000", "MDVwSqX3Smd4QFVyR4UkKvOzCfO5EHW1BKtgQvIoDXV=");
        // Decrypting with a different key is expected to fail in the padding check, with
        // BadPaddingException.
        AesUtil.decrypt(null, secret, "ZmJhZ7MsIEf4UxQ4KgHoRKAfGKNtLCk4KcQ2IOVaNBS=");
    }
}
