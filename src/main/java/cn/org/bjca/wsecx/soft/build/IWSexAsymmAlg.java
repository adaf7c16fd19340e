package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.util.Hashtable;

/**
 * A public-key algorithm: key pairs ("PUBLICKEY", "PRIVATEKEY"), encryption to a certificate,
 * decryption with a private key, and reading certificates.
 */
public interface IWSexAsymmAlg {

    Hashtable<String, byte[]> generateKeyPair();

    Hashtable<String, byte[]> generateKeyPairJNI();

    byte[] encrypt(byte[] data, byte[] cert);

    byte[] decrypt(byte[] data, byte[] priKey);

    void initParam(int algType, int keyLen);

    CertKey parseP12(String keyAlias, int certType, byte[] p12, int exportCert, byte[] password);

    byte[] getPubKeyByCert(byte[] cert);

    /** "RSA-1024", "RSA-2048" or "SM2-256" for a certificate of that key. */
    String getKeyAlg(byte[] cert);

    X509CertificateStructure getCert(byte[] cert);
}
