/*
 * Each device or file call opens its own SpaceStore on the shared database and closes it before it
 * returns, so no handle is kept between calls. Key calls go through the ICertContainer and turn
 * the stored record into a CertKey with CertKeyBuild. Algorithm objects come from the two
 * builders, chosen by type number, key type or certificate. PINs are kept only as digest-2 hashes
 * and compared byte by byte. Until initDevice writes the PIN and RETRY records, login returns -2
 * and the admin checks accept any PIN only for initDevice.
 */
package cn.org.bjca.wsecx.soft;

import android.content.Context;

import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.cert.CertContainerManager;
import cn.org.bjca.wsecx.soft.cert.ICertContainer;
import cn.org.bjca.wsecx.soft.core.KeyParamConvert;
import cn.org.bjca.wsecx.soft.db.DBData;
import cn.org.bjca.wsecx.soft.db.SpaceStore;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The soft certificate container: keys and certificates in CertContainerManager, the PIN hashes,
 * the retry counter and the data files in SpaceStore, all in the app's private database.
 * keyType 2 holds the pair generateKeyPair makes (the one genP10CertRequest certifies and signData
 * uses), keyType 1 the encryption pair importEncryptionKeyPair brings. Device and file calls return
 * 1 on success or an error code; login returns 0, the tries left, -1 locked or -2 uninitialised.
 */
public class SoftWirelessImpl implements BJCAWirelessInterface {
    private static final String DEVICE_SPACE = "BJCADEV";
    private static final String FILE_SPACE = "BJCAFILE";
    /**
     * Prefix of a container's space name; deleteContainer drops this prefix followed by the
     * container name.
     */
    private static final String CONTAINER_SPACE = "BJCACT_";
    /**
     * Record types within DEVICE_SPACE; each holds a hash, never the PIN text.
     */
    private static final String USER_PIN = "USERPIN";
    private static final String ADMIN_PIN = "ADMINPIN";
    /** Two bytes: allowed tries, tries left. */
    private static final String RETRY = "RETRY";

    /**
     * Needed to open a SpaceStore in every device and file call.
     */
    private final Context context;
    private final ICertContainer certs;
    /**
     * Every crypto call asks these builders for its algorithm object by number, key algorithm or
     * certificate.
     */
    private final IWSexAlgBuilder algBuild = new WSexAlgBuilder();
    private final IWSexSignBuilder signBuild = new WSexSignBuilder();

    public SoftWirelessImpl(Context context) {
        this.context = context;
        this.certs = new CertContainerManager(context);
    }

    @Override
    public byte[] symEncrypt(byte[] key, byte[] data, int alg, int mode, byte[] iv) {
        // The key's own length is passed as keyLen, and mode is passed as the padding argument,
        // which picks ECB (0, null iv) or CBC (1).
        return algBuild.buildSymm(alg).encrypt(data, key, key.length, mode, iv);
    }

    @Override
    public byte[] symDecrypt(byte[] key, byte[] data, int alg, int mode, byte[] iv) {
        return algBuild.buildSymm(alg).decrypt(data, key, key.length, mode, iv);
    }

    @Override
    public byte[] genRandom(int length) {
        byte[] random = new byte[length];
        // A new SecureRandom per call; length 0 gives an empty array and a negative length throws
        // NegativeArraySizeException.
        new SecureRandom().nextBytes(random);
        return random;
    }

    @Override
    public byte[] signData(String alias, int keyType, int algType, byte[] data, boolean isHashed) {
        // Throws ALIAS_CERT_UNFOUND when the container has no key of this keyType.
        CertKey key = key(alias, keyType);
        // before its certificate is imported (a PKCS#10 request) the key is signed without one
        byte[] cert = key.getCert() != null ? key.getCert() : key.getPubKey();
        // The key's certType picks the algorithm family and algType the hash.
        return signBuild.buildSign(key.getCertType(), algType).sign(data, key.getPriKey(), cert, isHashed);
    }

    @Override
    public byte[] exportCertificate(String alias, int keyType) {
        DBData record = certs.getCert(alias, keyType);
        return record == null ? null : CertKeyBuild.getCert(record.getData()).getCert();
    }

    @Override
    public byte[] exportPubKey(String alias, int keyType) {
        DBData record = certs.getCert(alias, keyType);
        return record == null ? null : CertKeyBuild.getCert(record.getData()).getPubKey();
    }

    @Override
    public byte[] pubKeyEncryption(byte[] cert, byte[] data) {
        // The algorithm is chosen from the certificate itself, so the caller need not know whether
        // it is RSA or SM2.
        return algBuild.buildAsymm(cert).encrypt(data, cert);
    }

    @Override
    public byte[] pubKeyEncryption(String alias, int keyType, byte[] data) {
        byte[] cert = exportCertificate(alias, keyType);
        // Unlike exportCertificate, a missing certificate here throws instead of returning null.
        if (cert == null) {
            throw new WSecurityEngineException(ErrorInfo.ALIAS_CERT_UNFOUND, "no certificate " + alias);
        }
        return pubKeyEncryption(cert, data);
    }

    @Override
    public byte[] priKeyDecryption(String alias, int keyType, byte[] data) {
        CertKey key = key(alias, keyType);
        // The key's stored certType, not the data, picks RSA or SM2 for decryption.
        return algBuild.buildAsymm(key.getCertType()).decrypt(data, key.getPriKey());
    }

    @Override
    public List<String> getContainerList() {
        // Container names are the keys of getKeyList; a HashMap gives them in no fixed order.
        return new ArrayList<String>(certs.getKeyList().keySet());
    }

    @Override
    public int login(String userPin) {
        // Opened with create, so DEVICE_SPACE exists even before initDevice.
        SpaceStore store = new SpaceStore(DEVICE_SPACE, context, true);
        try {
            DBData pin = store.findRecordByType(USER_PIN);
            DBData retry = store.findRecordByType(RETRY);
            if (pin == null) {
                return -2;
            }
            byte[] tries = retry.getData();
            // tries[1] is the count left; at 0 the PIN is not even compared, so only unLockDevice
            // or initDevice can refill it.
            if (tries[1] == 0) {
                return -1;
            }
            boolean match = Arrays.areEqual(pin.getData(), hash(userPin));
            // Example with allowed 5 and 3 left: a wrong PIN stores 2 and returns 2; a right PIN
            // stores 5 and returns 0; a wrong PIN with 1 left stores 0 and returns -1.
            tries[1] = match ? tries[0] : (byte) (tries[1] - 1);
            // Written back on both outcomes, because a match also resets the counter.
            store.updateRecord(retry.getId(), retry);
            return match ? 0 : tries[1] == 0 ? -1 : tries[1];
        } finally {
            store.closeSpace();
        }
    }

    /** The session is the engine's: the container keeps none. */
    @Override
    public boolean logout() {
        return true;
    }

    @Override
    public boolean finalizeEnv() {
        return true;
    }

    @Override
    public int writeFile(String name, byte[] data) {
        SpaceStore store = new SpaceStore(FILE_SPACE, context, true);
        // put replaces the data of an existing file with the same name instead of adding a second
        // record.
        put(store, name, data);
        store.closeSpace();
        return 1;
    }

    @Override
    public byte[] readFile(String name) {
        SpaceStore store = new SpaceStore(FILE_SPACE, context, false);
        // Opened without create; when several records share the name, the one with the lowest id
        // is read.
        DBData record = store.findRecordByType(name);
        store.closeSpace();
        return record == null ? null : record.getData();
    }

    @Override
    public int deleteFile(String name) {
        SpaceStore store = new SpaceStore(FILE_SPACE, context, false);
        DBData record = store.findRecordByType(name);
        if (record != null) {
            store.removeRecordByID(record.getId());
        }
        store.closeSpace();
        // A name with no record gives INPUT_PARAM_NULL_INVAILD rather than 1.
        return record == null ? ErrorInfo.INPUT_PARAM_NULL_INVAILD : 1;
    }

    @Override
    public Vector<String> getFileList() {
        SpaceStore store = new SpaceStore(FILE_SPACE, context, false);
        Vector<String> names = new Vector<String>();
        // listRecords is keyed by id in a HashMap, so names come back in no fixed order.
        for (DBData record : store.listRecords().values()) {
            names.add(record.getType());
        }
        store.closeSpace();
        return names;
    }

    @Override
    public int modifyUserPin(String oldUserPin, String newUserPin) {
        // Goes through login, so a wrong old PIN uses up a try and a right one refills the tries.
        int ret = login(oldUserPin);
        if (ret != 0) {
            // Maps login's results: -1 locked, -2 no user PIN yet, a positive count a wrong PIN.
            return ret == -1 ? ErrorInfo.KEY_PIN_LOCKED : ret == -2 ? ErrorInfo.KEY_UNINIT : ErrorInfo.KEY_PIN_UNMATCH;
        }
        // retryNum -1 leaves the RETRY record as it is.
        setPin(USER_PIN, newUserPin, -1);
        return 1;
    }

    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        // acceptUnset false: with no admin PIN stored yet, this check fails.
        if (!adminMatches(oldAdminPin, false)) {
            return ErrorInfo.KEY_PIN_UNMATCH;
        }
        setPin(ADMIN_PIN, newAdminPin, -1);
        return 1;
    }

    @Override
    public int unLockDevice(String adminPin, String newUserPin) {
        if (!adminMatches(adminPin, false)) {
            return ErrorInfo.KEY_PIN_UNMATCH;
        }
        // retryNum 0 refills the tries to the allowed count, which unlocks a locked PIN.
        setPin(USER_PIN, newUserPin, 0);
        return 1;
    }

    /** The first initialisation takes any adminPin; later ones need the current one. */
    @Override
    public int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum) {
        // acceptUnset true lets the first call pass while no admin PIN is stored.
        if (!adminMatches(adminPin, true)) {
            return ErrorInfo.KEY_PIN_UNMATCH;
        }
        setPin(ADMIN_PIN, newAdminPin, -1);
        // A positive retryNum sets both bytes, for example 5 gives RETRY {5, 5}.
        setPin(USER_PIN, newUserPin, retryNum);
        return 1;
    }

    @Override
    public int deleteContainer(String containerName) {
        // Only names listed by the container store are dropped; others give UNMATCH_ALIAS.
        if (!certs.getKeyList().containsKey(containerName)) {
            return ErrorInfo.UNMATCH_ALIAS;
        }
        // A handle with no space name, needed only to drop another space.
        SpaceStore store = new SpaceStore(context);
        store.dropSpace(CONTAINER_SPACE + containerName);
        store.closeSpace();
        return 1;
    }

    @Override
    public int generateKeyPair(String containerName, int algType) {
        // The builder returns the pair under the keys "PRIVATEKEY" and "PUBLICKEY".
        Hashtable<String, byte[]> pair = algBuild.buildAsymm(algType).generateKeyPair();
        // Saved as keyType 2 with a null certificate; importCertificate adds it later.
        save(containerName, CertKeyBuild.getCert(algType, 2, pair.get("PRIVATEKEY"), pair.get("PUBLICKEY"), null));
        return 1;
    }

    @Override
    public int importCertificate(String alias, int keyType, byte[] cert) {
        // The certificate needs an existing key record of this keyType to attach to.
        if (certs.getCert(alias, keyType) == null) {
            return ErrorInfo.ALIAS_CERT_UNFOUND;
        }
        try {
            certs.saveCertificate(alias, keyType, cert);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.CERT_SAVE_EXCEPTION, e);
        }
        return 1;
    }

    /**
     * With an envelope (RSA) the private key is TDES-ECB encrypted under the key the envelope
     * carries for the container's keyType 2 key; without one (SM2) it comes plain.
     */
    @Override
    public int importEncryptionKeyPair(String alias, byte[] envelope, byte[] cert, byte[] priKey, int algType) {
        if (envelope != null) {
            // The envelope is decrypted with the container's keyType 2 private key to get the
            // symmetric key, then the private key is decrypted with it as algorithm 1 (TDES) in
            // mode 0 (ECB) with no IV.
            priKey = symDecrypt(priKeyDecryption(alias, 2, envelope), priKey, 1, 0, null);
        }
        IWSexAsymmAlg alg = algBuild.buildAsymm(algType);
        // A null public key means the certificate could not be read.
        byte[] pubKey = alg.getPubKeyByCert(cert);
        if (pubKey == null) {
            throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "importEncryptionKeyPair cert");
        }
        // For RSA the key from the certificate is rebuilt from its modulus and exponent and
        // converted by KeyParamConvert into the form stored with the key; SM2 keeps it as read.
        if (algType != 2) {
            try {
                RSAPublicKeyStructure rsa = RSAPublicKeyStructure.getInstance(ASN1Object.fromByteArray(pubKey));
                pubKey = KeyParamConvert.getRSAKeyParameters(new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent()));
            } catch (Exception e) {
                throw new WSecurityEngineException(ErrorInfo.PUBLICKEY_FORMAT_ERROR, e);
            }
        }
        // Saved as keyType 1, the encryption key, with its certificate.
        save(alias, CertKeyBuild.getCert(algType, 1, priKey, pubKey, cert));
        return 1;
    }

    @Override
    public boolean verifySignedData(byte[] cert, byte[] data, byte[] sign, int hashAlg, boolean isHashed) {
        IWSexAsymmAlg alg = algBuild.buildAsymm(cert);
        // The key-algorithm name read from the certificate picks the signer, and the public key is
        // also taken from the certificate.
        return signBuild.buildSign(alg.getKeyAlg(cert), hashAlg).verify(data, sign, alg.getPubKeyByCert(cert), isHashed);
    }

    private CertKey key(String alias, int keyType) {
        DBData record = certs.getCert(alias, keyType);
        if (record == null) {
            throw new WSecurityEngineException(ErrorInfo.ALIAS_CERT_UNFOUND, "no key " + alias + " keyType " + keyType);
        }
        return CertKeyBuild.getCert(record.getData());
    }

    private void save(String alias, CertKey key) {
        try {
            // Storage failures become KEY_SPACE_EXCEPTION so callers see one exception type.
            certs.saveP12(alias, key);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.KEY_SPACE_EXCEPTION, e);
        }
    }

    private byte[] hash(String pin) {
        // pin.getBytes uses the platform's default charset, so the same PIN text gives the same
        // hash only under the same charset.
        return algBuild.buildDigest(2).hash(pin.getBytes());
    }

    private boolean adminMatches(String adminPin, boolean acceptUnset) {
        SpaceStore store = new SpaceStore(DEVICE_SPACE, context, true);
        DBData admin = store.findRecordByType(ADMIN_PIN);
        store.closeSpace();
        // No admin record gives acceptUnset; otherwise a null PIN is false and any other PIN must
        // hash to the stored bytes.
        return admin == null ? acceptUnset : adminPin != null && Arrays.areEqual(admin.getData(), hash(adminPin));
    }

    /** Stores a PIN hash; for the user PIN a retryNum above 0 sets the tries, 0 refills them. */
    private void setPin(String type, String pin, int retryNum) {
        SpaceStore store = new SpaceStore(DEVICE_SPACE, context, true);
        put(store, type, hash(pin));
        // retryNum -1 stores the hash only and leaves the RETRY record alone.
        if (retryNum >= 0) {
            DBData retry = store.findRecordByType(RETRY);
            // retryNum 0 keeps the earlier allowed count and refills the tries to it; the cast
            // keeps the low byte only, so 300 becomes 44.
            byte allowed = retryNum > 0 ? (byte) retryNum : retry.getData()[0];
            put(store, RETRY, new byte[]{allowed, allowed});
        }
        store.closeSpace();
    }

    private static void put(SpaceStore store, String type, byte[] data) {
        // Inserts when no record of this type exists yet, otherwise overwrites the first one
        // found, so repeated writes keep one record per type.
        DBData record = store.findRecordByType(type);
        if (record == null) {
            store.insertRecord(new DBData(type, data));
        } else {
            record.setData(data);
            store.updateRecord(record.getId(), record);
        }
    }
}
