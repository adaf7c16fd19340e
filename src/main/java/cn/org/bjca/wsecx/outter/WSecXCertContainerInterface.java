/*
 * Declares key pair generation, certificate, encryption key pair and PKCS#12 import, public key
 * export and PKCS#10 request creation for a container, with the configuration those calls share.
 */
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * Key pairs, certificates and PKCS#10 requests of a container.
 */
public interface WSecXCertContainerInterface {

    int generateKeyPair(String containerName, int algType);

    int importCertificate(byte[] cert, int keyType);

    int importEncryptionKeyPair(byte[] pubKey, byte[] cert, byte[] encryptedPriKey, int algType);

    int importP12(byte[] p12Data, byte[] password, int keyType);

    String exportPubKey(String containerName, int keyType);

    String genP10CertRequest(String containerName, String subject, int algType);

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();
}
