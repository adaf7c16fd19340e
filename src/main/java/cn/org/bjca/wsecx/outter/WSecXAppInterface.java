/*
 * Declares the application-level crypto calls on the chosen container: symmetric encryption,
 * random bytes, signing and verification, public-key encryption, certificate fields, PKCS#7 signed
 * and enveloped data and electronic seals, plus the session configuration they share. Several
 * calls return Base64 text rather than raw bytes, as the PKCS#7 builders show by decoding their
 * results.
 */
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * Application calls of a container: symmetric and public-key crypto, signatures, PKCS#7,
 * certificate fields, electronic seals.
 */
public interface WSecXAppInterface {

    String symmEncryptData(byte[] alias, byte[] inData);

    /**
     * Returns Base64 text; the envelope builder passes algorithm 1 or 2 as in ContainerConfig and
     * mode 1 for CBC, then decodes the result.
     */
    String symmEncryptData(byte[] alias, byte[] inData, int algId, int algMode, byte[] iv);

    String symmDecryptData(byte[] alias, byte[] inData);

    String symmDecryptData(byte[] alias, byte[] inData, int algId, int algMode, byte[] iv);

    byte[] genRandom(int length);

    String signData(byte[] inData, int type, boolean isCms);

    /**
     * The signed-data generator passes type 2 and hash number 1 to 3, and decodes the Base64
     * result into the signature.
     */
    String signData(byte[] inData, int type, int algId, boolean isCms);

    boolean verifySignedData(String cert, byte[] outData, byte[] signeddata, boolean isCms);

    boolean verifySignedData(String cert, byte[] outData, byte[] signeddata, int algid, boolean isCms);

    String getCert(String containerName, int containerType);

    String getPubKey(String alias, int keytype);

    /**
     * Takes the certificate as Base64 text; the envelope builder stores the raw result as the
     * encrypted key.
     */
    byte[] pubKeyEncrypt(String cert, byte[] inData);

    byte[] priKeyDecrypt(byte[] inData, int keyType);

    Object getCertInfo(String cert, int algId);

    byte[] getExtCertInfo(String cert, String oid);

    byte[] pubKeyEncrypt(int keyType, byte[] inData);

    String signEleStamp(String content, long beginTime, int keyType, int picType, String encode);

    String signEleStamp(String content, String picture, String sCert, long beginTime, String encode);

    String signEleStamp(String content, String picture, int keyType, String encode);

    String signEleStamp(String content, String picture, long beginTime, int keyType, String encode);

    String getEleStamp(String stamp);

    boolean isEleStampFormat(String stamp);

    String getSignEleStamp(String stamp);

    boolean verifyEleStamp(String content, String eleStamp, String encode);

    String hash(int algid, String cert, byte[]... buffer);

    String signSignedDataPkcs7(byte[] buffer, String cert, int hashid);

    String signSignedDataPkcs7(byte[] inData, boolean isHash, boolean isCert);

    boolean verifySignedDataPkcs7(String signedDataPkcs7);

    boolean verifySignedDataPkcs7(String signedDataPkcs7, byte[] inData);

    String encodeP7EnvelopedData(byte[] inData, String cert);

    String decodeP7EnvelopedData(String p7EnvData, String sCert);

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();
}
