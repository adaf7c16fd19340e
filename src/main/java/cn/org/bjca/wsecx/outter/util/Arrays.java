/*
 * Byte-array helpers for comparison and joining.
 */
package cn.org.bjca.wsecx.outter.util;

public class Arrays {

    public static boolean areEqual(byte[] a, byte[] b) {
        // Two null arrays count as equal; null and non-null do not.
        return java.util.Arrays.equals(a, b);
    }

    /** The arrays one after another; null arrays are skipped. */
    public static byte[] byteArrayConcat(byte[]... arrays) {
        int len = 0;
        for (byte[] a : arrays) {
            // Nulls count as zero length, e.g. {1,2}, null, {3} gives length 3 and the result
            // 1,2,3.
            len += a == null ? 0 : a.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] a : arrays) {
            if (a != null) {
                System.arraycopy(a, 0, out, pos, a.length);
                pos += a.length;
            }
        }
        return out;
    }
}
