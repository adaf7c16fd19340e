/*
 * Hashes data by algorithm name (SHA-1, SHA-256 or SM3), derives six-digit one-time codes from a
 * SHA-1 digest, and makes random hex strings. The static block registers MSSPProvider when the
 * class loads, so the provider name "MSSP" used for SM3 can be resolved.
 */
package cn.org.bjca.mssp.util;

import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.text.NumberFormat;

public class CipherUtil {
    static {
        Security.addProvider(new MSSPProvider());
    }

    public static byte[] hash(String hashalg, byte[] data) {
        byte[] des;

        // Names are matched case-insensitively, and an unknown name throws RuntimeException.
        if (hashalg.equalsIgnoreCase("sha1")) {
            des = sha1(data);
        } else if (hashalg.equalsIgnoreCase("sha256")) {
            des = sha256(data);
        } else if (hashalg.equalsIgnoreCase("sm3")) {
            des = sm3(data);
        } else {
            throw new RuntimeException("not support!-" + hashalg);
        }

        return des;
    }

    public static byte[] sm3(byte[] data) {
        byte[] des;

        try {
            MessageDigest sm3MessageDigest = MessageDigest.getInstance("SM3", "MSSP");
            des = sm3MessageDigest.digest(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return des;
    }

    private static byte[] sha1(byte[] data) {
        byte[] des;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            des = md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return des;
    }

    private static byte[] sha256(byte[] data) {
        byte[] des;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            des = md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return des;
    }

    public static String genOTP(byte[] input) {
        String ret;
        // When the system property is exactly "FIXED" after trimming, every call returns "123456".
        String fake_otp = System.getProperty("cn.org.bjca.mssp.cryptoservice.FAKEOTP");

        if (fake_otp != null && fake_otp.trim().equals("FIXED")) {
            ret = "123456";
        } else {
            byte[] digest = sha1(input);

            // The low nibble of the last digest byte picks a 4-byte window. For example, 0x5A
            // gives offset 10, so bytes 10–13 are read. The highest offset is 15, and 15+3 stays
            // inside the 20-byte digest.
            int offset = digest[digest.length - 1] & 0xf;
            // Masking the top byte with 0x7f keeps binary non-negative.
            int binary = ((digest[offset] & 0x7f) << 24) | ((digest[offset + 1] & 0xff) << 16)
                    | ((digest[offset + 2] & 0xff) << 8) | (digest[offset + 3] & 0xff);

            // Keeps the last six decimal digits, and the format pads them with zeros, so 4321
            // becomes "004321".
            long otp = binary % 1000000;
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(6);
            format.setGroupingUsed(false);
            ret = format.format(otp);
        }

        return ret;
    }

    /**
     * Reads size random bytes as an unsigned number and returns it in hex. Leading zero nibbles
     * are dropped, so the string can be shorter than 2*size characters, and size 0 gives "0".
     */
    public static String GenRandom(int size){
        SecureRandom random = new SecureRandom();
        byte[] b = new byte[size];
        random.nextBytes(b);
        BigInteger val = EncodeUtil.byteArray2BigInteger(b);
        String str = val.toString(16);
        return str;
    }
}
