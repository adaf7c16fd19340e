/*
 * Generates AES-256 keys and encrypts or decrypts strings with AES/ECB/PKCS7Padding through the
 * Bouncy Castle provider. Keys and ciphertext travel as Base64 text, so encrypt takes a key from
 * generateAesKey and decrypt takes the output of encrypt with that same key. A null or blank
 * charEncoding means UTF-8, and both sides should use the same encoding.
 */
package com.talvetor.server.config;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/**
 * AES256加密算法工具类 key长度固定为256bit(32byte)
 *
 */
public class AesUtil {

    /**
     * * 生成密匙，加密和解密使用同一个密匙 * *
     *
     * @return 编码过的密匙，失败时返回空字符串 *
     */
    public static String generateAesKey(String charEncoding) {
        // Whitespace-only also counts as blank, so "  " becomes UTF-8 too.
        if (charEncoding == null || charEncoding.trim().equals(""))
            charEncoding = "UTF-8";
        try {
            // Registering again is harmless, since addProvider leaves an already installed
            // provider in place; the provider must be present before the "BC" lookup below.
            Security.addProvider(new BouncyCastleProvider());
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "BC");
            keyGenerator.init(256);// 256bit(32byte)
            Key key = keyGenerator.generateKey();
            // Only the raw key bytes matter here; 32 bytes Base64-encode to 44 characters (11
            // groups of 3 bytes, the last one padded).
            SecretKey secretKey = new SecretKeySpec(key.getEncoded(),
                    "AES/ECB/PKCS7Padding");
            byte[] b = secretKey.getEncoded();
            byte[] encode = Base64.encode(b);
            return new String(encode, charEncoding);
        } catch (Exception e) {
            System.out.println("生成密匙失败" + e);
        }
        // Any failure returns "" instead of throwing, so callers must check for an empty key.
        return "";
    }

    /**
     * 加密字符串
     *
     * @param data
     *            将要加密的字符串
     * @param password
     *            密匙
     * @return 加密后的字符串
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(String charEncoding, String data, String password)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (charEncoding == null || charEncoding.trim().equals(""))
            charEncoding = "UTF-8";

        // The decoded key must be 16, 24 or 32 bytes or cipher.init throws InvalidKeyException; a
        // key from generateAesKey gives 32.
        byte[] decodePwd = Base64.decode(password
                .getBytes(charEncoding));
        SecretKey secretKey = new SecretKeySpec(decodePwd, "AES/ECB/PKCS7Padding");
        Security.addProvider(new BouncyCastleProvider());
        // No provider name is given, so the first registered provider that supports this
        // transformation is used.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        byte[] byteContent = data.getBytes(charEncoding);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // PKCS7 padding always adds 1 to 16 bytes: a 5-byte input yields one 16-byte block and a
        // 16-byte input yields 32 bytes.
        byte[] result = cipher.doFinal(byteContent);
        byte[] encode = Base64.encode(result);
        return new String(encode, charEncoding);
    }

    /**
     * 解密字符串
     *
     * @param data
     *            将要解密的字符串
     * @param password
     *            密匙
     * @return 解密后的字符串
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     */
    public static String decrypt(String charEncoding, String data, String password)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (charEncoding == null || charEncoding.trim().equals(""))
            charEncoding = "UTF-8";

        byte[] decodePwd = Base64.decode(password
                .getBytes(charEncoding));
        SecretKey secretKey = new SecretKeySpec(decodePwd, "AES/ECB/PKCS7Padding");
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        byte[] byteContent = data.getBytes(charEncoding) ;
        // data must be Base64 text; a wrong key or altered data usually fails in doFinal with
        // BadPaddingException.
        byte[] decodeByteContent = Base64.decode(byteContent);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] result = cipher.doFinal(decodeByteContent);
        // Bytes are decoded with charEncoding, so using a different encoding than in encrypt can
        // corrupt non-ASCII text.
        return new String(result, charEncoding);
    }

}
