package cn.org.bjca.wsecx.core.pkcs7.sign;

/**
 * The content bytes of a PKCS#7 structure.
 */
public class CMSProcessableByteArray {
    private final byte[] bytes;

    public CMSProcessableByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getContent() {
        return bytes;
    }
}
