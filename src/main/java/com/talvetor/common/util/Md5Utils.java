/*
 * Computes a file's MD5 digest as lowercase hex by streaming the file in 2048-byte chunks, then
 * formatting the 16-byte digest with toHexString.
 */
package com.talvetor.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {

    static char[] hexDigits =
            "0123456789abcdef".toCharArray();

    /**
     * Reads exactly the first 16 bytes into 32 chars; each byte sign-extends to int, but >>> 4
     * with & 0xF still yields the high nibble, so byte -1 gives "ff".
     */
    private static String toHexString(byte[] bytes) {
        char[] chars = new char[32];
        int j = 0;
        for (int i = 0; i < 16; i++) {
            int k = bytes[i];
            chars[j++] = hexDigits[k >>> 4 & 0xF];
            chars[j++] = hexDigits[k & 0xF];
        }
        return new String(chars);
    }

    /**
     * Returns null if getting the digest or any read fails; the stream is closed in finally either
     * way.
     */
    public static String computeMd5(File file) {
        MessageDigest md5;
        FileInputStream inputStream = null;
        String res = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[2048];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                md5.update(bytes, 0, len);
            }

            res = toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;

    }
}
