package cn.org.bjca.wsecx.core.pkcs7.encode;

/**
 * EnvelopedData with an SM4-CBC content key sent by SM2.
 */
public class EnvelopedDataSM2Builder extends EnvelopedBuilder {

    protected int symmAlg() {
        return 2;
    }

    protected int keyLength() {
        return 16;
    }

    protected int ivLength() {
        return 16;
    }

    protected String contentEncryptionOid() {
        return "1.2.156.10197.1.104";
    }

    protected String keyEncryptionOid() {
        return "1.2.156.10197.1.301.3";
    }

    protected String dataOid() {
        return "1.2.156.10197.6.1.4.2.1";
    }
}
