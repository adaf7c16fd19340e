package cn.org.bjca.wsecx.core.pkcs7.encode;

/**
 * EnvelopedData with a 3DES-CBC content key sent by RSA.
 */
public class EnvelopedDataRSABuilder extends EnvelopedBuilder {

    public EnvelopedDataRSABuilder() {
        super(1, 24, 8, "1.2.840.113549.3.7", "1.2.840.113549.1.1.1", "1.2.840.113549.1.7.1");
    }
}
