package cn.org.bjca.wsecx.outter.util;

import cn.org.bjca.wsecx.soft.build.WSexTDESymAlg;

public class CryptoUtil {

    /**
     * The all-zero IV of the block size for CBC (8 bytes TDES, 16 bytes SM4); null for ECB, which
     * takes none.
     */
    public static byte[] getDefaultIV(int symm, int mode) {
        if (mode == 0) {
            return null;
        }
        return new byte[symm == 2 ? 16 : 8];
    }

    /** The 16-byte key the symmetric algorithms derive from a password. */
    public static byte[] generateKey(char[] password) {
        return new WSexTDESymAlg().generateKey(password);
    }
}
