package cn.org.bjca.wsecx.outter.encoder;

/**
 * Standard Base64 text; decoding skips line breaks and spaces.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Null for null or malformed text. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
