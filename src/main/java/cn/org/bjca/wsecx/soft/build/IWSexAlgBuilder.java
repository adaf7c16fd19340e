package cn.org.bjca.wsecx.soft.build;

/**
 * Picks the algorithm objects: asymmetric by type (1 RSA-1024, 2 SM2, 3 RSA-2048) or by
 * certificate, symmetric (1 TDES, 2 SM4), digest (1 SHA1, 2 SHA256); and reads certificates.
 */
public interface IWSexAlgBuilder {

    IWSexAsymmAlg buildAsymm(int asymmAlg);

    IWSexAsymmAlg buildAsymm(String cert);

    IWSexAsymmAlg buildAsymm(byte[] cert);

    IWSexSymAlg buildSymm(int symmAlg);

    IWSexDigestAlg buildDigest(int hashAlg);

    /** The certificate field numbered as in BJCAWirelessInfo.CertInfo. */
    Object getCertInfo(byte[] cert, byte field);

    byte[] getExtCertInfo(byte[] cert, String oid);
}
