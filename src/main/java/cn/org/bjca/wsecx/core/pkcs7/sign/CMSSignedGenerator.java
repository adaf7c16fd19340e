/*
 * Identifier strings shared by the signing code: RSA encryption and the SHA1 and SHA256 digests.
 */
package cn.org.bjca.wsecx.core.pkcs7.sign;

public class CMSSignedGenerator {
    public static final String ENCRYPTION_RSA = "1.2.840.113549.1.1.1";
    public static final String DIGEST_SHA1 = "1.3.14.3.2.26";
    public static final String DIGEST_SHA256 = "2.16.840.1.101.3.4.2.1";
}
