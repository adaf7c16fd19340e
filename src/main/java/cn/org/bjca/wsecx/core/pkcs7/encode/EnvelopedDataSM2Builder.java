package cn.org.bjca.wsecx.core.pkcs7.encode;

/**
 * EnvelopedData with an SM4-CBC content key sent by SM2.
 */
public class EnvelopedDataSM2Builder extends EnvelopedBuilder {

    public EnvelopedDataSM2Builder() {
        super(2, 16, 16, "1.2.156.10197.1.104", "1.2.156.10197.1.301.3", "1.2.156.10197.6.1.4.2.1");
    }
}
