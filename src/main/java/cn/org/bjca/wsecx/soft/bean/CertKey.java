package cn.org.bjca.wsecx.soft.bean;

/**
 * One key of a container: its algorithm (certType 1 RSA-1024, 2 SM2, 3 RSA-2048), its use (keyUse
 * 1 or 2), the key pair and the certificate.
 */
public class CertKey {
    private int certType;
    private int keyUse;
    private byte[] pubKey;
    private byte[] priKey;
    private byte[] cert;

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public int getKeyUse() {
        return keyUse;
    }

    public void setKeyUse(int keyUse) {
        this.keyUse = keyUse;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }

    public byte[] getPriKey() {
        return priKey;
    }

    public void setPriKey(byte[] priKey) {
        this.priKey = priKey;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }
}
