package cn.org.bjca.wsecx.interfaces;

import java.util.List;
import java.util.Vector;

/**
 * Back end of a certificate container: keys, certificates, PIN and data files of one medium.
 */
public interface BJCAWirelessInterface {

    byte[] symEncrypt(byte[] key, byte[] data, int alg, int mode, byte[] iv);

    byte[] symDecrypt(byte[] key, byte[] data, int alg, int mode, byte[] iv);

    byte[] genRandom(int length);

    /** algType 1 RSA with SHA1 (2 and 3 with SHA256), or SM3 with SM2 for an SM2 key. */
    byte[] signData(String alias, int keyType, int algType, byte[] data, boolean isHashed);

    byte[] exportCertificate(String alias, int keyType);

    byte[] exportPubKey(String alias, int keyType);

    byte[] pubKeyEncryption(byte[] cert, byte[] data);

    byte[] pubKeyEncryption(String alias, int keyType, byte[] data);

    byte[] priKeyDecryption(String alias, int keyType, byte[] data);

    List<String> getContainerList();

    /** 0 when the PIN matches, the tries left when not, -1 when locked, -2 before initDevice. */
    int login(String userPin);

    boolean logout();

    boolean finalizeEnv();

    int writeFile(String name, byte[] data);

    byte[] readFile(String name);

    int deleteFile(String name);

    Vector<String> getFileList();

    int modifyUserPin(String oldUserPin, String newUserPin);

    int modifyAdminPin(String oldAdminPin, String newAdminPin);

    int unLockDevice(String adminPin, String newUserPin);

    int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum);

    int deleteContainer(String containerName);

    /** algType 1 RSA-1024, 2 SM2, 3 RSA-2048; returns 1 on success. */
    int generateKeyPair(String containerName, int algType);

    int importCertificate(String alias, int keyType, byte[] cert);

    int importEncryptionKeyPair(String alias, byte[] envelope, byte[] cert, byte[] priKey, int algType);

    boolean verifySignedData(byte[] cert, byte[] data, byte[] sign, int hashAlg, boolean isHashed);
}
