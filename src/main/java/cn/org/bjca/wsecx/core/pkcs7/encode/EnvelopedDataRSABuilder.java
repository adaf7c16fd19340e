package cn.org.bjca.wsecx.core.pkcs7.encode;

/**
 * EnvelopedData with a 3DES-CBC content key sent by RSA.
 */
public class EnvelopedDataRSABuilder extends EnvelopedBuilder {

    protected int symmAlg() {
        return 1;
    }

    protected int keyLength() {
        return 24;
    }

    protected int ivLength() {
        return 8;
    }

    protected String contentEncryptionOid() {
        return "1.2.840.113549.3.7";
    }

    protected String keyEncryptionOid() {
        return "1.2.840.113549.1.1.1";
    }

    protected String dataOid() {
        return "1.2.840.113549.1.7.1";
    }
}
