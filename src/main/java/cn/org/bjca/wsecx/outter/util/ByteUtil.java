package cn.org.bjca.wsecx.outter.util;

public class ByteUtil {

    public static String byteTOString(byte[] b, int off, int len) {
        return new String(b, off, len);
    }

    /** Little-endian unsigned value of len bytes (at most 4). */
    public static int byteTOIntR(byte[] b, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    /** The 4 bytes at off read low byte first. */
    public static int byte4ToIntInvert(byte[] b, int off) {
        return byteTOIntR(b, off, 4);
    }

    public static byte[] subBytes(byte[] b, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(b, off, out, 0, len);
        return out;
    }
}
