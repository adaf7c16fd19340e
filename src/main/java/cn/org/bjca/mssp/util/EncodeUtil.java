/*
 * Converts between byte arrays and Base64 text using Bouncy Castle, and between BigInteger values
 * and unsigned big-endian byte arrays.
 */
package cn.org.bjca.mssp.util;

import org.bouncycastle.util.encoders.Base64;

import java.math.BigInteger;

public class EncodeUtil {
    public static String base64Encode(byte[] input) {
        return new String(Base64.encode(input));
    }

    public static byte[] base64Decode(String input) {
        byte[] decodeBytes;
        try {
            // Decoding errors are rethrown as RuntimeException.
            decodeBytes = Base64.decode(input);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return decodeBytes;
    }

    /**
     * Null gives an empty array. Otherwise the result is in two's complement, so a value whose top
     * bit is set gains a leading 0x00 sign byte.
     */
    public static byte[] bigInteger2ByteArray(BigInteger input) {
        byte[] des = new byte[0];

        if (input == null) {
            des = new byte[0];
        } else {
            des = input.toByteArray();
        }

        return des;
    }

    /**
     * Gives exactly keylen bytes: extra leading bytes are dropped and short results are
     * left-padded with zeros. A 256-bit value with its top bit set gives 33 bytes from
     * toByteArray, and keylen 32 drops the sign byte.
     */
    public static byte[] bigInteger2ByteArray(BigInteger input, int keylen) {
        byte[] des = new byte[0];

        if (input == null) {
            des = new byte[0];
        } else {
            byte[] org_b = input.toByteArray();
            des = new byte[keylen];
            if (org_b.length > keylen) {
                System.arraycopy(org_b, org_b.length - keylen, des, 0, keylen);
            } else if (org_b.length < keylen) {
                System.arraycopy(org_b, 0, des, keylen - org_b.length, org_b.length);
            } else {
                // When the lengths already match, the array from toByteArray is returned itself.
                des = org_b;
            }
        }

        return des;
    }

    /**
     * Reads bytes as a non-negative big-endian number. Null or empty input gives ZERO.
     */
    public static BigInteger byteArray2BigInteger(byte[] input) {
        BigInteger des;

        if (input == null || input.length == 0) {
            des = BigInteger.ZERO;
        } else {
            des = new BigInteger(1, input);
        }

        return des;
    }
}
