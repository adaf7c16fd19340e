/*
 * Compares byte arrays either byte by byte or as unsigned big-endian numbers, and tests whether an
 * array is null or empty.
 */
package cn.org.bjca.mssp.util;

import java.math.BigInteger;

public class ByteArrayUtil {
    /**
     * Two nulls compare equal. A single null, or arrays of different lengths, compare unequal.
     * Otherwise the bytes are compared in order.
     */
    public static boolean equal(byte[] a, byte[] b) {
        boolean isequal = false;

        if ((a == null && b == null)) {
            isequal = true;
        } else if ((a == null && b != null) || (a != null && b == null) || (a.length != b.length)) {
            // ignore
        } else {
            isequal = true;
            for (int i = 0; i < b.length; i++) {
                if (a[i] != b[i]) {
                    isequal = false;
                    break;
                }
            }
        }

        return isequal;
    }

    /**
     * Compares unsigned numeric values, so leading zero bytes are ignored: {0x00, 0x01} equals
     * {0x01}. This is needed when one side is padded to modulus length and the other is not.
     */
    public static boolean equalValue(byte[] a, byte[] b) {
        BigInteger abig, bbig;

        if ((a == null && b == null)) {
            return true;
        } else if ((a == null && b != null) || (a != null && b == null)) {
            return false;
        }

        /* delete leading zero for biginteger */
        abig = EncodeUtil.byteArray2BigInteger(a);
        bbig = EncodeUtil.byteArray2BigInteger(b);

        return abig.equals(bbig);
    }

    /**
     * Test whether org input param is null or empty
     */
    public static boolean isEmpty(byte[] input) {
        if (input == null || input.length == 0) {
            return true;
        }

        return false;
    }
}
