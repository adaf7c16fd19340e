/*
 * Bridges the app-facing crypto API to a device interface and software parsers: symmetric
 * encryption, random bytes, raw and PKCS#7 signing, signature checks, certificate and public-key
 * export, enveloping, hashing, and a text-based electronic-stamp format. Work that needs a key
 * held in a container goes through the BJCAWirelessInterface passed in, while certificate parsing
 * and verification go through the software algorithm and signature builders. The ContainerConfig
 * is shared state: it supplies the login flag, container alias, symmetric algorithm and mode, and
 * hash id, and the PKCS#7 and envelope methods write the chosen key algorithm back into it. Most
 * signing paths reject calls while not logged in, derive an algorithm type from the certificate's
 * key algorithm, and return Base64 text. Stamp methods wrap that signature with key, certificate,
 * time, alias and picture in a delimited string that getSignEleStamp and verifyEleStamp split back
 * apart.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.cms.CMSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.digests.GeneralDigest;
import cn.org.bjca.wsecx.core.crypto.digests.MD5Digest;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.math.ec.ECPoint;
import cn.org.bjca.wsecx.core.pkcs7.encode.EnvelopedBuilder;
import cn.org.bjca.wsecx.core.pkcs7.encode.EnvelopedDataRSABuilder;
import cn.org.bjca.wsecx.core.pkcs7.encode.EnvelopedDataSM2Builder;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSProcessableByteArray;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSSignedDataGenerator;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSSignedGenerator;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.CryptoUtil;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSign;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Signer;

import java.io.UnsupportedEncodingException;

/**
 * Holds one device interface and one config for its lifetime; the config can be swapped through
 * setConfig, and no method synchronizes access to either.
 */
public class WSecXAppInterfaceImpl implements WSecXAppInterface {
    private BJCAWirelessInterface bacaInterface = null;
    /**
     * Upper bound in bytes on plaintext accepted by both pubKeyEncrypt overloads; longer input is
     * rejected before the device is called, so 118 bytes throws INPUT_PARAM_NULL_INVAILD.
     */
    private static final int CRY_LEN = 117;
    private ContainerConfig config = null;
    /**
     * Two-byte tag that marks a packaged stamp image; it is compared case-insensitively against
     * decoded bytes 0 and 1, so "es" also matches.
     */
    private static final String TYPE_NAME = "ES";
    private static final int TYPE_POINT = 0;
    private static final int TYPE_LEN = 2;
    /**
     * Offset of the 4-byte image length inside a tagged stamp blob, read with ByteUtil.byteTOIntR.
     */
    private static final int PICTURE_LEN_POINT = 12;
    private static final int PICTURE_LEN = 4;
    /**
     * Offset where the raw image starts; with a length field of 1000 the image occupies bytes 328
     * to 1327, and a blob shorter than that makes System.arraycopy throw.
     */
    private static final int PICTURE_BEGIN_POINT = 328;

    /**
     * Separates the five header fields and the picture section of a signed stamp; it is the only
     * delimiter passed to String.split, where four backticks match literally as a regex.
     */
    private static final String SPLIT_SPECIAL_CHAR = "````";
    /**
     * Appended as plain text before the picture, so the picture section begins with two copies of
     * SPLIT_DATA_STAMP; getSignEleStamp strips it by length, never as a pattern.
     */
    private static final String SPLIT_SPECIAL_END = "[`~][`~]";
    /**
     * Marker that wraps content and picture in the signed stamp text; it is used only in
     * concatenation, indexOf and length arithmetic, so its brackets are literal characters here.
     */
    private static final String SPLIT_DATA_STAMP = "[`~]";
    /**
     * Sentinel passed by the four-argument signEleStamp; any negative time, this one included, is
     * replaced by the current clock.
     */
    private static final int LOCAL_TIME = -1;
    /**
     * Software certificate parser (key algorithm, public key, structure) used by every method that
     * parses a certificate except getExtCertInfo, which builds its own.
     */
    private IWSexAlgBuilder algBuild = new WSexAlgBuilder();
    private IWSexSignBuilder signBuild = new WSexSignBuilder();

    public WSecXAppInterfaceImpl(BJCAWirelessInterface bacaInterface, ContainerConfig config) {
        this.bacaInterface = bacaInterface;
        this.config = config;
    }

    /**
     * Uses the alias bytes directly as the key, takes algorithm and mode from config, and
     * Base64-encodes the device output; any device exception becomes SYMM_CIPHER_INVALID, and a
     * null result is returned as null rather than thrown.
     */
    @Override
    public String symmEncryptData(byte[] alias, byte[] inData) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空 key" + alias);
        }
        // The IV is derived from nothing but the configured algorithm and mode, and the
        // config-driven decrypt overloads derive it the same way.
        byte[] iv = CryptoUtil.getDefaultIV(config.getSymm(), config.getSymmMode());
        byte[] res = null;
        try {
            res = this.bacaInterface.symEncrypt(alias, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }

    /**
     * Same as the config-driven overload, except the caller supplies algorithm id, mode and IV,
     * which go to the device without any check.
     */
    @Override
    public String symmEncryptData(byte[] alias, byte[] inData, int algId, int algMode, byte[] iv) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空 key" + alias);
        }
        byte[] res = null;
        try {
            res = this.bacaInterface.symEncrypt(alias, inData, algId, algMode, iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }

    /**
     * Mirrors encryption, and the plaintext returned by the device is also Base64-encoded, so
     * callers must decode it to get the original bytes.
     */
    @Override
    public String symmDecryptData(byte[] alias, byte[] inData) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "参数输入为空");
        }
        byte[] res = null;

        byte[] iv = CryptoUtil.getDefaultIV(config.getSymm(), config.getSymmMode());
        try {
            res = this.bacaInterface.symDecrypt(alias, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }

    @Override
    public String symmDecryptData(byte[] alias, byte[] inData, int algId, int algMode, byte[] iv) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "参数输入为空");
        }
        byte[] res = null;
        try {
            res = this.bacaInterface.symDecrypt(alias, inData, algId, algMode, iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }

    /**
     * The string alias is turned into key bytes by CryptoUtil.generateKey from its characters, and
     * symmDecryptData(String, byte[]) derives its key the same way, so the two pair up.
     */
    public String symmEncryptData(String alias, byte[] inData) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空 key");
        }
        byte[] key = CryptoUtil.generateKey(alias.toCharArray());
        byte[] iv = CryptoUtil.getDefaultIV(config.getSymm(), config.getSymmMode());
        byte[] res = null;
        try {
            res = this.bacaInterface.symEncrypt(key, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }

    /**
     * Key and IV come from the same derivation as symmEncryptData(String, byte[]), so the config's
     * algorithm and mode must be the same for both calls.
     */
    public String symmDecryptData(String alias, byte[] inData) {
        if (null == alias || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "参数输入为空");
        }
        byte[] res = null;

        byte[] iv = CryptoUtil.getDefaultIV(config.getSymm(), config.getSymmMode());
        byte[] key = CryptoUtil.generateKey(alias.toCharArray());
        try {
            res = this.bacaInterface.symDecrypt(key, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
                    "厂商对称加解密失败：" + e.getMessage());
        }
        if (null != res) {
            return Base64.encode(res);
        } else {
            return null;
        }
    }


    /**
     * Zero is rejected along with negatives, so the smallest valid request is one byte; a null
     * from the device is turned into an exception rather than returned.
     */
    @Override
    public byte[] genRandom(int length) {
        if (length <= 0) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "产生的随机数长度不能小于零");
        }
        byte[] res = this.bacaInterface.genRandom(length);
        if (null == res) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "产生的随机数错误:" + res);
        }
        return res;
    }

    /**
     * Passing -1 as algId makes the four-argument overload pick the algorithm type from the
     * certificate.
     */
    @Override
    public String signData(byte[] inData, int type, boolean isCms) {
        return signData(inData, type, -1, isCms);
    }

    /**
     * Requires login and a container alias. The key algorithm is always read from the container's
     * type-2 certificate, whatever type is passed for signing; with algId -1, RSA-1024 or RSA-2048
     * maps to algorithm type 1 and SM2-256 to 3, any other name throws SIGN_CRYPT_ERROR, and a
     * given algId skips that mapping but the certificate read must still succeed.
     */
    @Override
    public String signData(byte[] inData, int type, int algId, boolean isCms) {
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (null == inData || null == config.getContainerAlias()) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "signData参数输入为空:" + config.getContainerAlias());
        }
        String cert = getCert(config.getContainerAlias(), 2);

        //证书解析
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
        String key_alg = asymmAlg.getKeyAlg(Base64.decode(cert));
        byte[] res = null;
        if (algId == -1) {
            int algType = 0;
            if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
                algType = 1;
            } else if (key_alg.equals("SM2-256")) {
                algType = 3;
            } else {
                throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                        key_alg + " :ALG no found");
            }


            res = this.bacaInterface.signData(
                    this.config.getContainerAlias(), type, algType, inData, isCms);
        } else {
            res = this.bacaInterface.signData(
                    this.config.getContainerAlias(), type, algId, inData, isCms);
        }

        // A null signature from the device throws here instead of being returned, so the Base64
        // result is always built from real bytes.
        if (null == res) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    "signData签名失败" + config.getContainerAlias());
        }
        return new String(Base64.encode(res));
    }

    /**
     * Delegates with algid -1 so the verifier type is derived from the certificate's key
     * algorithm.
     */
    @Override
    public boolean verifySignedData(String cert, byte[] outData, byte[] signeddata, boolean isCms) {
        return verifySignedData(cert, outData, signeddata, -1, isCms);
    }

    /**
     * Expects a Base64 certificate: its public key and key algorithm are read from it, and a
     * verifier is built from the key algorithm plus either the derived type (1 for RSA, 3 for SM2)
     * or the caller's algid. Every WSecurityEngineException inside the try, including the
     * unknown-algorithm one, is rethrown as SIGN_VERIFY_INVALID.
     */
    @Override
    public boolean verifySignedData(String cert, byte[] outData, byte[] signeddata, int algid, boolean isCms) {
        if (null == cert || null == outData || null == signeddata) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "verifySignedData参数输入为空");
        }

        // These are the decoded certificate bytes; the actual public key is extracted from them
        // below.
        byte[] pubkey = Base64.decode(cert);
        if (null == pubkey) {
            throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR,
                    "verifySignedData非法证书base64格式");
        }
        //读取签名者公钥
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(pubkey);
        try {
            byte[] pubKey = asymmAlg.getPubKeyByCert(pubkey);
            String keyAlg = asymmAlg.getKeyAlg(pubkey);
            boolean isVerify = false;
            IWSexSign sign = null;
            if (algid == -1) {
                int algType = 0;
                if (keyAlg.equals("RSA-1024") || keyAlg.equals("RSA-2048")) {
                    algType = 1;
                } else if (keyAlg.equals("SM2-256")) {
                    algType = 3;
                } else {
                    throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                            keyAlg + " :ALG no found");
                }
                sign = signBuild.buildSign(keyAlg, algType);
            } else {
                sign = signBuild.buildSign(keyAlg, algid);
            }

            isVerify = sign.verify(outData, signeddata, pubKey, isCms);
            return isVerify;
        } catch (WSecurityEngineException pe) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_VERIFY_INVALID,
                    "验签不成功：" + pe);
        }
    }

    /**
     * Resolves the container name from the argument, else the config alias, else throws
     * UNMATCH_ALIAS. For type 2, a bound device whose certificate text is not the literal "null"
     * wins and its string is returned as is; otherwise the certificate is exported through the
     * device interface and Base64-encoded, and a null export throws CERT_INVAILD instead of being
     * returned.
     */
    @Override
    public String getCert(String containerName, int containerType) {
        String base64Cert = "";
        if (containerName == null)
            containerName = this.config.getContainerAlias();
        if (containerName == null)
            throw new WSecurityEngineException(ErrorInfo.UNMATCH_ALIAS,
                    "getCert没有查找到证书容器别名 ");
        ConnectionDevice connectionDevice = WSecurityEnginePackage.getBinderDevice();
        if (connectionDevice != null && containerType == 2 &&
                !connectionDevice.getCert().equals("null")) {
            base64Cert = connectionDevice.getCert();
        } else {
            byte[] res = this.bacaInterface.exportCertificate(containerName, containerType);

            if (null != res)
                base64Cert = Base64.encode(res);
            else
                throw new WSecurityEngineException(ErrorInfo.CERT_INVAILD,
                        "getCert 无法获取证书 " + res + "name==" + containerName + "==keyType==" + containerType);
        }
        return base64Cert;
    }

    /**
     * Same alias fallback as getCert, but a null export is returned as null rather than thrown,
     * which is why the keyType-based signEleStamp checks the result before building the stamp.
     */
    @Override
    public String getPubKey(String alias, int keytype)
            throws WSecurityEngineException {
        String base64PubKey = null;
        if (alias == null)
            alias = this.config.getContainerAlias();
        if (alias == null)
            throw new WSecurityEngineException(ErrorInfo.UNMATCH_ALIAS,
                    "getCert 没有查找到证书容器别名 ");
        byte[] outKey = this.bacaInterface.exportPubKey(alias, keytype);
        if (null != outKey) {
            base64PubKey = new String(Base64.encode(outKey));
        }
        return base64PubKey;
    }

    /**
     * Encrypts for an arbitrary certificate: only its Base64 is decoded here, and the decoded
     * bytes go to the device interface together with the data. Input over CRY_LEN bytes is
     * rejected up front, and a null result from the device is passed through to the caller.
     */
    @Override
    public byte[] pubKeyEncrypt(String cert, byte[] inData) {
        byte[] res = null;
        if (null == cert || null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空");
        }
        if (inData.length > CRY_LEN) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "加密数据不能大于117个字节:" + inData.length);
        }
        byte[] pubkey = Base64.decode(cert);
        if (null == pubkey) {
            throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "非法证书base64格式");
        }
        res = this.bacaInterface.pubKeyEncryption(pubkey, inData);
        return res;
    }

    /**
     * Decrypts with the logged-in container's private key of the given type; the alias comes from
     * config, and a null result is returned unchanged.
     */
    @Override
    public byte[] priKeyDecrypt(byte[] inData, int keyType) {
        byte[] res = null;
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空");
        }
        res = this.bacaInterface.priKeyDecryption(this.config.getContainerAlias(), keyType, inData);
        return res;
    }

    /**
     * algId 21 returns the key algorithm name, or the text "NULL" when no parser is built; any
     * other id goes to the builder after a cast to byte, so ids above 127 wrap, e.g. 200 becomes
     * -56.
     */
    @Override
    public Object getCertInfo(String cert, int algId) {
        byte[] pc = null;
        if (null == cert) {
            throw new WSecurityEngineException(ErrorInfo.CERT_INVAILD, "非法证书base64格式");
        }
        pc = Base64.decode(cert);
        if (pc == null) {
            throw new WSecurityEngineException(ErrorInfo.CERT_INVAILD, "非法证书格式");
        }
        if (algId == 21)//算法类型
        {
            IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(pc);
            String keyAlg = "NULL";
            if (null != asymmAlg) {
                keyAlg = asymmAlg.getKeyAlg(pc);
            }
            return keyAlg;
        } else {
            return algBuild.getCertInfo(pc, (byte) algId);
        }
    }

    /**
     * Decodes the certificate and asks a fresh builder for the extension value of the given OID
     * string; a failed Base64 decode throws CERT_FORMAT_ERROR.
     */
    @Override
    public byte[] getExtCertInfo(String cert, String oid) {
        byte[] pc = null;
        pc = Base64.decode(cert);
        if (pc == null) {
            throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "非法证书base64格式");
        }
        WSexAlgBuilder wSexAlgBuilder = new WSexAlgBuilder();
        return wSexAlgBuilder.getExtCertInfo(pc, oid);
    }

    /**
     * Encrypts with the container's own public key of keyType, so no certificate is passed; a
     * missing config is reported as UNLOGIN, a missing alias or input as INPUT_PARAM_NULL_INVAILD,
     * and the CRY_LEN limit applies as in the certificate overload.
     */
    @Override
    public byte[] pubKeyEncrypt(int keyType, byte[] inData) {
        byte[] res = null;
        if (config == null) {
            throw new WSecurityEngineException(
                    ErrorInfo.UNLOGIN, "请重新pin码登录(pubKeyEncrypt)");
        }
        if (null == inData || config.getContainerAlias() == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空:" + config.getContainerAlias());
        }
        if (inData.length > CRY_LEN) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "加密数据不能大于117个字节:" + inData.length);
        }
        res = this.bacaInterface.pubKeyEncryption(config.getContainerAlias(), keyType, inData);
        return res;
    }

    /**
     * Builds a stamp from the picture held by the bound device, requiring in order a bound device,
     * a login, non-null content and a non-blank picture. The certificate of keyType is read, its
     * public key extracted for the stamp header, and the stamp text signed through signData; the
     * output layout matches the other signEleStamp overloads, so getSignEleStamp and
     * verifyEleStamp can parse it.
     */
    @Override
    public String signEleStamp(String content, long beginTime, int keyType, int picType, String encode) {
        ConnectionDevice connectionDevice = WSecurityEnginePackage.getBinderDevice();
        if (connectionDevice == null) {
            throw new WSecurityEngineException(ErrorInfo.UNBINDER_EXCEPTION,
                    "蓝牙数据没有绑定");
        }
        String picture = connectionDevice.getPicBase();
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (null == content) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空" + content);
        }
        // A packaged picture tagged "ES" is reduced to its raw image before signing, so the signed
        // text and the trailing picture carry the same image; an untagged picture is used as
        // received.
        if (picture != null && !picture.trim().equals("")) {
            byte[] pic = Base64.decode(picture);
            String type = ByteUtil.byteTOString(pic, TYPE_POINT, TYPE_LEN);
            if (type.equalsIgnoreCase(TYPE_NAME)) {
                int picLen = ByteUtil.byteTOIntR(pic, PICTURE_LEN_POINT, PICTURE_LEN);
                byte[] imgByte = new byte[picLen];
                System.arraycopy(pic, PICTURE_BEGIN_POINT, imgByte, 0, picLen);
                picture = Base64.encode(imgByte);
            }
        } else {
            throw new WSecurityEngineException(ErrorInfo.SIGN_STAMP_ERROR,
                    "介质中未发现图片");
        }

        // Signed text is marker, content, marker, picture, marker; verifyEleStamp rebuilds exactly
        // this from the stored picture section, so order and markers must not change. Content "a"
        // with picture "P" gives "[`~]a[`~]P[`~]".
        String stampText = SPLIT_DATA_STAMP + content
                + SPLIT_DATA_STAMP + picture
                + SPLIT_DATA_STAMP;

        // keyType selects the container certificate here, and signData below signs with the key of
        // the same type.
        String sCert = getCert(this.config.getContainerAlias(), keyType);
        String s_pubKey = null;
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(sCert);
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR,
                    asymmAlg + " :ALG no found");
        }
        String outSignData = null;
        try {
            // The header public key is taken from the certificate itself rather than exported,
            // unlike the overload that receives picture and keyType.
            byte[] pubKey = asymmAlg.getPubKeyByCert(Base64.decode(sCert));
            s_pubKey = Base64.encode(pubKey);
            if ((s_pubKey == null) || (sCert == null)) {
                throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                        "读取公钥或证书错误");
            }

            // signData checks login and algorithm again; any failure there, including its own
            // exceptions and an unknown or null charset name in encode, is reported as
            // SIGN_CRYPT_ERROR.
            outSignData = signData(stampText.getBytes(encode), keyType, false);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    this.config.getContainerAlias() + "===" + encode + "==签名底层错误：" + e.getMessage());
        }
        if (outSignData == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "厂商签名发生错误");
        }
        // Time is stored in whole seconds, so beginTime 5999 ms yields "5"; any negative value
        // uses the current clock instead.
        if (beginTime < 0 || beginTime == LOCAL_TIME)
            beginTime = System.currentTimeMillis();

        String time = String.valueOf(beginTime / 1000);
        StringBuffer stringBuffer = new StringBuffer(1024);
        // Field order must follow EleStamp: signature, public key, certificate, time, alias, then
        // a picture section of "[`~][`~]" plus picture plus "[`~]"; readers index the split result
        // by EleStamp ordinals and expect exactly six parts.
        stringBuffer.append(outSignData)
                .append(SPLIT_SPECIAL_CHAR)
                .append(s_pubKey)
                .append(SPLIT_SPECIAL_CHAR)
                .append(sCert)
                .append(SPLIT_SPECIAL_CHAR)
                .append(time)
                .append(SPLIT_SPECIAL_CHAR)
                .append(this.config.getContainerAlias())
                .append(SPLIT_SPECIAL_CHAR)
                .append(SPLIT_SPECIAL_END)
                .append(picture)
                .append(SPLIT_DATA_STAMP);
        return stringBuffer.toString();
    }

    /**
     * Signs a caller-supplied picture with a caller-supplied certificate, which decides the
     * algorithm type and supplies the header public key. The picture is not checked for blank text
     * and is unpacked only when tagged "ES".
     */
    @Override
    public String signEleStamp(String content, String picture, String sCert, long beginTime, String encode) {

        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (null == content || null == picture || null == sCert) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空" + content);
        }
        byte[] pic = Base64.decode(picture);
        String type = ByteUtil.byteTOString(pic, TYPE_POINT, TYPE_LEN);
        if (type.equalsIgnoreCase(TYPE_NAME)) {
            int picLen = ByteUtil.byteTOIntR(pic, PICTURE_LEN_POINT, PICTURE_LEN);
            byte[] imgByte = new byte[picLen];
            System.arraycopy(pic, PICTURE_BEGIN_POINT, imgByte, 0, picLen);
            picture = Base64.encode(imgByte);
        }

        String stampText = SPLIT_DATA_STAMP + content
                + SPLIT_DATA_STAMP + picture
                + SPLIT_DATA_STAMP;

        String outSignData = null;
        try {
            // Always signs with key type 2 of the logged-in container, whatever certificate was
            // passed; the certificate only chooses the algorithm type.
            outSignData = signDataByInner(stampText.getBytes(encode), sCert, 2, false);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    this.config.getContainerAlias() + "===" + encode + "==签名底层错误：" + e.getMessage());
        }

        if (outSignData == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "厂商签名发生错误");
        }
        if (beginTime < 0 || beginTime == LOCAL_TIME)
            beginTime = System.currentTimeMillis();

        String time = String.valueOf(beginTime / 1000);
        byte[] certBytes = Base64.decode(sCert);
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(sCert);
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR,
                    asymmAlg + " :ALG no found");
        }
        String pubKey = Base64.encode(asymmAlg.getPubKeyByCert(certBytes));
        if ((pubKey == null) || (certBytes == null)) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "读取公钥或证书错误");
        }

        StringBuffer stringBuffer = new StringBuffer(1024);
        stringBuffer.append(outSignData)
                .append(SPLIT_SPECIAL_CHAR)
                .append(pubKey)
                .append(SPLIT_SPECIAL_CHAR)
                .append(sCert)
                .append(SPLIT_SPECIAL_CHAR)
                .append(time)
                .append(SPLIT_SPECIAL_CHAR)
                .append(this.config.getContainerAlias())
                .append(SPLIT_SPECIAL_CHAR)
                .append(SPLIT_SPECIAL_END)
                .append(picture)
                .append(SPLIT_DATA_STAMP);
        return stringBuffer.toString();

    }

    /**
     * Like signData but takes the algorithm type from a given certificate instead of the
     * container's; it has no login check of its own, so its caller must check. RSA-1024 and
     * RSA-2048 map to type 1, SM2-256 to 3, and any other key algorithm throws SIGN_CRYPT_ERROR.
     */
    private String signDataByInner(byte[] inData, String sCert, int keyType, boolean isCms) {
        if (null == inData || config.getContainerAlias() == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "signData参数输入为空:" + config.getContainerAlias());
        }
        String cert = sCert;
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);

        //证书解析
        String key_alg = asymmAlg.getKeyAlg(Base64.decode(cert));
        int algType = 0;
        if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
            algType = 1;
        } else if (key_alg.equals("SM2-256")) {
            algType = 3;
        } else {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    key_alg + " :ALG no found");
        }


        byte[] res = this.bacaInterface.signData(
                this.config.getContainerAlias(), keyType, algType, inData, isCms);
        if (null == res) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    "signDataByInner签名失败" + config.getContainerAlias());
        }
        return new String(Base64.encode(res));
    }

    /**
     * Checks login, falls back to UTF-8 when encode is null, and stamps with the current time by
     * passing LOCAL_TIME.
     */
    @Override
    public String signEleStamp(String content, String picture, int keyType, String encode) {
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (encode == null) encode = "UTF-8";
        return signEleStamp(content, picture, LOCAL_TIME, keyType, encode);
    }

    /**
     * Has no login check of its own; signData performs it, and its UNLOGIN error reaches the
     * caller wrapped as SIGN_CRYPT_ERROR. Unlike the device-picture overload, the header public
     * key comes from getPubKey export rather than from the certificate, and a null export throws
     * INPUT_PARAM_NULL_INVAILD.
     */
    @Override
    public String signEleStamp(String content, String picture, long beginTime, int keyType, String encode) {
        if (null == content || null == picture) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "参数输入为空" + content);
        }
        byte[] pic = Base64.decode(picture);
        String type = ByteUtil.byteTOString(pic, TYPE_POINT, TYPE_LEN);
        if (type.equalsIgnoreCase(TYPE_NAME)) {
            int picLen = ByteUtil.byteTOIntR(pic, PICTURE_LEN_POINT, PICTURE_LEN);
            byte[] imgByte = new byte[picLen];
            System.arraycopy(pic, PICTURE_BEGIN_POINT, imgByte, 0, picLen);
            picture = Base64.encode(imgByte);
        }

        String stampText = SPLIT_DATA_STAMP + content
                + SPLIT_DATA_STAMP + picture
                + SPLIT_DATA_STAMP;

        String outSignData = null;
        try {
            outSignData = signData(stampText.getBytes(encode), keyType, false);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,
                    this.config.getContainerAlias() + "===" + encode + "==签名底层错误：" + e.getMessage());
        }

        if (outSignData == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "厂商签名发生错误");
        }
        if (beginTime < 0 || beginTime == LOCAL_TIME)
            beginTime = System.currentTimeMillis();

        String time = String.valueOf(beginTime / 1000);
        String pubKey = getPubKey(this.config.getContainerAlias(), keyType);
        String sCert = getCert(this.config.getContainerAlias(), keyType);
        if ((pubKey == null) || (sCert == null)) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "读取公钥或证书错误");
        }

        StringBuffer stringBuffer = new StringBuffer(1024);
        stringBuffer.append(outSignData)
                .append(SPLIT_SPECIAL_CHAR)
                .append(pubKey)
                .append(SPLIT_SPECIAL_CHAR)
                .append(sCert)
                .append(SPLIT_SPECIAL_CHAR)
                .append(time)
                .append(SPLIT_SPECIAL_CHAR)
                .append(this.config.getContainerAlias())
                .append(SPLIT_SPECIAL_CHAR)
                .append(SPLIT_SPECIAL_END)
                .append(picture)
                .append(SPLIT_DATA_STAMP);
        return stringBuffer.toString();
    }

    //解析电子印章，提取图片
    @Override
    public String getEleStamp(String stamp) {
        // For a tagged blob, the length at offset 12 decides how many bytes from offset 328 form
        // the image, which is re-encoded as Base64; input without the "ES" tag is returned
        // unchanged.
        byte[] pic = Base64.decode(stamp);
        String type = ByteUtil.byteTOString(pic, TYPE_POINT, TYPE_LEN);
        if (type.equalsIgnoreCase(TYPE_NAME)) {
            int picLen = ByteUtil.byteTOIntR(pic, PICTURE_LEN_POINT, PICTURE_LEN);
            byte[] imgByte = new byte[picLen];
            System.arraycopy(pic, PICTURE_BEGIN_POINT, imgByte, 0, picLen);
            return Base64.encode(imgByte);
        }
        return stamp;
    }

    //判断是否为电子印章类型
    @Override
    public boolean isEleStampFormat(String stamp) {
        // Only the first two decoded bytes are checked, case-insensitively; the length field and
        // image data are not validated.
        byte[] pic = Base64.decode(stamp);
        String type = ByteUtil.byteTOString(pic, TYPE_POINT, TYPE_LEN);
        if (type.equalsIgnoreCase(TYPE_NAME))
            return true;
        else
            return false;
    }

    //提取签名电子印章中的图片
    @Override
    public String getSignEleStamp(String stamp) {

        // Expects exactly six parts, the count given by EleStamp.END's ordinal. The last part is
        // "[`~][`~]picture[`~]": the two leading markers are removed by length, the trailing one
        // is found with indexOf, and getEleStamp unpacks the result only if it still carries the
        // tag.
        String[] signArr = stamp.split(SPLIT_SPECIAL_CHAR);
        if ((signArr == null) || (stamp == null) || (signArr.length != EleStamp.END.ordinal())) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "电子签章格式错误" + signArr.length);
        }
        String excData = signArr[EleStamp.PICTURE.ordinal()].substring(SPLIT_DATA_STAMP.length())
                .substring(SPLIT_DATA_STAMP.length());
        // If the closing marker is missing, the whole remainder is taken as the picture.
        int lastSplitLen = excData.indexOf(SPLIT_DATA_STAMP);
        String picture = excData;
        if (lastSplitLen != -1) {
            picture = excData.substring(0, lastSplitLen);
        }
        return getEleStamp(picture);
    }

    @Override
    public boolean verifyEleStamp(String content, String eleStamp, String encode) {
        // Rebuilds the signed text from the caller's content and the stored picture section:
        // dropping one leading marker leaves "[`~]picture[`~]", and prefixing marker plus content
        // restores exactly what signEleStamp signed. The certificate and signature fields are
        // checked with isCms false, so a different content string or charset yields different
        // bytes to verify.
        String[] signArr = eleStamp.split(SPLIT_SPECIAL_CHAR);
        if ((signArr == null) || (eleStamp == null) || (signArr.length != EleStamp.END.ordinal())) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "电子签章格式错误" + signArr.length);
        }
        String excData = signArr[EleStamp.PICTURE.ordinal()];
        int beginSplitLen = SPLIT_DATA_STAMP.length();
        excData = excData.substring(beginSplitLen);
        String verData = SPLIT_DATA_STAMP + content + excData;
        Boolean ret = false;
        try {
            ret = verifySignedData(signArr[EleStamp.CERT.ordinal()], verData.getBytes(encode), Base64.decode(signArr[EleStamp.SIGNDATA.ordinal()]), false);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset is the only exception translated here; verification errors arrive
            // already wrapped as SIGN_VERIFY_INVALID.
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "字符集非法" + encode);
        }
        return ret;
    }

    //计算摘要；SM3 时带入证书公钥
    @Override
    public String hash(int algid, String cert, byte[]... buffer) {
        // algid 3 joins all buffers and hashes them after the identity value built from the
        // certificate's public key and SM3Digest.SM3HASH_ID. The other ids hash only the data: 0
        // MD5, 1 SHA-1, 2 SHA-256, anything else throws UNFOUND_ALG_ERROR, and cert is not read
        // for them.
        if (algid == 3) {
            IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
            if (null == asymmAlg) {
                throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR,
                        asymmAlg + " :ALG no found");
            }
            X509CertificateStructure certStructor = asymmAlg.getCert(Base64.decode(cert));
            byte[] z = sm3Hash(Arrays.byteArrayConcat(buffer), certStructor, SM3Digest.SM3HASH_ID);
            return Base64.encode(z);
        } else {
            GeneralDigest digest = new MD5Digest();
            switch (algid) {
                case 0:
                    digest = new MD5Digest();
                    break;
                case 1:
                    digest = new SHA1Digest();
                    break;
                case 2:
                    digest = new SHA256Digest();
                    break;
                default:
                    throw new WSecurityEngineException(ErrorInfo.UNFOUND_ALG_ERROR,
                            "no match algType===" + algid);
            }
            // Feeding each buffer in order gives the same digest as hashing their concatenation,
            // matching the SM3 branch that concatenates first; a null element throws
            // NullPointerException.
            for (int i = 0; i < buffer.length; i++) {
                digest.update(buffer[i], 0, buffer[i].length);
            }
            byte[] hashValue = new byte[digest.getDigestSize()];
            digest.doFinal(hashValue, 0);
            return Base64.encode(hashValue);
        }

    }

    /**
     * Builds a PKCS#7 signed-data structure for any certificate and an explicit hashid, with no
     * login check. RSA keys use CMSSignedGenerator.ENCRYPTION_RSA under the plain signedData
     * content type; SM2 keeps the literal signature OID string and switches to signedDataSM2.
     * hashid 1, 2 and 3 select SHA-1, SHA-256 or the literal SM3 OID string; others throw
     * PKCS7_SIGN_ERROR.
     */
    @Override
    public String signSignedDataPkcs7(byte[] buffer, String cert, int hashid) {
        if ((null == buffer) || (null == cert)) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "signedDataPk1 参数输入为空");
        }

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR,
                    asymmAlg + " :ALG no found");
        }
        byte[] pcInfo = Base64.decode(cert);
        String key_alg = asymmAlg.getKeyAlg(pcInfo);
        DERObjectIdentifier signedDataOID = CMSObjectIdentifiers.signedData;
        String signOID = "1.2.840.113549.1.1.2";
        if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
            signOID = CMSSignedGenerator.ENCRYPTION_RSA;
        } else if (key_alg.equals("SM2-256")) {
            signOID = "1.2.840.113549.1.1.2";
            signedDataOID = CMSObjectIdentifiers.signedDataSM2;
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR,
                    key_alg + " :Asymm ALG no found");
        }

        //算法fh===1------哈希：sha1
        //算法fh===2------哈希：sha256
        //算法fh===3------哈希：sm3
        String hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        if (hashid == 1) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        } else if (hashid == 2) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA256;
        } else if (hashid == 3) {
            hashAlg = "1.2.156.10197.1.401";
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR,
                    hashid + " :hashAlg no found");
        }
        // The key algorithm and hashid are written into the shared config before generation and
        // stay there for later calls; generate receives this object, whose config now holds them.
        this.getConfig().setAsymmAlg(key_alg, hashid);
        try {
            X509CertificateStructure certStructor = asymmAlg.getCert(pcInfo);
            if (certStructor == null) {
                throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "signSignedDataPkcs7 证书解析失败");
            }
            // The single certificate serves as both chain and signer. Here the generate flags are
            // fixed, while the login-based overload takes the first two from its caller and the
            // byte[]-certificate overload takes the first from isHash.
            generator.addCertChains(new X509CertificateStructure[]{certStructor});
            generator.addSigner(certStructor, signOID, hashAlg, null, null);
            byte[] outData = generator.generate(signedDataOID,
                    new CMSProcessableByteArray(buffer), false, true, this, false, true).getEncoded();
            // A null encoding falls through to return null; any exception, including the
            // certificate parse failure thrown above, is wrapped as PKCS7_SIGN_ERROR.
            if (null != outData) {
                return Base64.encode(outData);
            }
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR, e);
        }
        return null;
    }

    /**
     * Login-based variant: signs for the container's type-2 certificate, takes hashid from
     * config.getAlgHash() instead of an argument, and passes isHash and isCert through to
     * generate; algorithm and OID choices match the certificate overload.
     */
    @Override
    public String signSignedDataPkcs7(byte[] inData, boolean isHash, boolean isCert) {
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if (null == inData) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
                    "inData 参数输入为空");
        }
        String sCert = getCert(this.config.getContainerAlias(), 2);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(sCert);
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR,
                    asymmAlg + " :ALG no found");
        }
        byte[] pcInfo = Base64.decode(sCert);
        String key_alg = asymmAlg.getKeyAlg(pcInfo);
        DERObjectIdentifier signedDataOID = CMSObjectIdentifiers.signedData;
        String signOID = "1.2.840.113549.1.1.2";
        if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
            signOID = CMSSignedGenerator.ENCRYPTION_RSA;
        } else if (key_alg.equals("SM2-256")) {
            signOID = "1.2.840.113549.1.1.2";
            signedDataOID = CMSObjectIdentifiers.signedDataSM2;
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR,
                    key_alg + " :Asymm ALG no found");
        }

        //算法fh===1------哈希：sha1
        //算法fh===2------哈希：sha256
        //算法fh===3------哈希：sm3
        int hashid = this.config.getAlgHash();
        String hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        // A config hash id outside 1 to 3 throws PKCS7_SIGN_ERROR, so config must hold a valid
        // hash id before this call.
        if (hashid == 1) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        } else if (hashid == 2) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA256;
        } else if (hashid == 3) {
            hashAlg = "1.2.156.10197.1.401";
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR,
                    hashid + " :hashAlg no found");
        }
        // Writes the same hashid back into config alongside the certificate's key algorithm.
        this.getConfig().setAsymmAlg(key_alg, hashid);

        try {
            X509CertificateStructure certStructor = asymmAlg.getCert(pcInfo);
            if (certStructor == null) {
                throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "signSignedDataPkcs7 证书解析失败");
            }
            generator.addCertChains(new X509CertificateStructure[]{certStructor});
            generator.addSigner(certStructor, signOID, hashAlg, null, null);
            byte[] outData = generator.generate(signedDataOID,
                    new CMSProcessableByteArray(inData), isHash, isCert, this, false, false).getEncoded();
            if (null != outData) {
                return Base64.encode(outData);
            }
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR, e);
        }
        return null;
    }

    /**
     * Takes raw certificate bytes, Base64-encodes them for the builder, then decodes them again
     * for parsing; it requires login, fixes the second generate flag to true and passes isHash
     * through as the first.
     */
    public String signSignedDataPkcs7(byte[] buffer, byte[] cer, int hashid, boolean isHash) {

        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN, "请重新pin码登录");
        }
        if ((null == buffer) || (null == cer)) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "signedDataPk1 参数输入为空");
        }
        String cert = Base64.encode(cer);

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR, asymmAlg + " :ALG no found");
        }
        byte[] pcInfo = Base64.decode(cert);
        String key_alg = asymmAlg.getKeyAlg(pcInfo);
        DERObjectIdentifier signedDataOID = CMSObjectIdentifiers.signedData;
        String signOID = "1.2.840.113549.1.1.2";
        if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
            signOID = CMSSignedGenerator.ENCRYPTION_RSA;
        } else if (key_alg.equals("SM2-256")) {
            signOID = "1.2.840.113549.1.1.2";
            signedDataOID = CMSObjectIdentifiers.signedDataSM2;
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR, key_alg + " :Asymm ALG no found");
        }

        //算法fh===1------哈希：sha1
        //算法fh===2------哈希：sha256
        //算法fh===3------哈希：sm3
        String hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        if (hashid == 1) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA1;
        } else if (hashid == 2) {
            hashAlg = CMSSignedGenerator.DIGEST_SHA256;
        } else if (hashid == 3) {
            hashAlg = "1.2.156.10197.1.401";
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR, hashid + " :hashAlg no found");
        }
        this.getConfig().setAsymmAlg(key_alg, hashid);
        try {
            X509CertificateStructure certStructor = asymmAlg.getCert(pcInfo);
            if (certStructor == null) {
                throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, "signSignedDataPkcs7 证书解析失败");
            }
            generator.addCertChains(new X509CertificateStructure[]{certStructor});
            generator.addSigner(certStructor, signOID, hashAlg, null, null);

            byte[] outData = generator.generate(signedDataOID, new CMSProcessableByteArray(buffer), isHash, true, this, false, true).getEncoded();
            if (null != outData) {
                return Base64.encode(outData);
            }
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_SIGN_ERROR, e);
        }
        return null;
    }

    @Override
    public boolean verifySignedDataPkcs7(String signedDataPkcs7) {
        throw new WSecurityEngineException(ErrorInfo.UNIMPL_METHOD, "verifySignedDataPkcs7 no impl");
    }

    @Override
    public boolean verifySignedDataPkcs7(String signedDataPkcs7, byte[] inData) {
        throw new WSecurityEngineException(ErrorInfo.UNIMPL_METHOD, "verifySignedDataPkcs7 no impl");
    }

    /**
     * Envelopes data for the certificate holder, with no login check: RSA certificates go to the
     * RSA builder under envelopedData, SM2 to the SM2 builder under envelopedDataSM2, and others
     * throw PKCS7_ENCODE_ERROR. Config records the key algorithm with its current hash id
     * unchanged, and any generation failure is wrapped as PKCS7_ENCODE_ERROR.
     */
    @Override
    public String encodeP7EnvelopedData(byte[] inData, String cert) {
        if (inData == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "signData参数输入为空");
        }
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
        DERObjectIdentifier envelopedDataOID = CMSObjectIdentifiers.envelopedData;
        if (null == asymmAlg) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR, "ALG no found");
        }
        //证书解析
        String key_alg = asymmAlg.getKeyAlg(Base64.decode(cert));

        EnvelopedBuilder enBuild = null;
        if (key_alg.equals("RSA-1024") || key_alg.equals("RSA-2048")) {
            enBuild = new EnvelopedDataRSABuilder();
            enBuild.addKeyTransRecipient(cert);
            envelopedDataOID = CMSObjectIdentifiers.envelopedData;
        } else if (key_alg.equals("SM2-256")) {
            enBuild = new EnvelopedDataSM2Builder();
            enBuild.addKeyTransRecipientSM2(cert);
            envelopedDataOID = CMSObjectIdentifiers.envelopedDataSM2;
        } else {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR, "ALG no found");
        }
        this.getConfig().setAsymmAlg(key_alg, this.getConfig().getAlgHash());
        try {
            byte[] res = enBuild.generate(envelopedDataOID, this, new CMSProcessableByteArray(inData), null).getEncoded();
            return Base64.encode(res);
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.PKCS7_ENCODE_ERROR, e);
        }
    }

    @Override
    public String decodeP7EnvelopedData(String p7EnvData, String sCert) {
        throw new WSecurityEngineException(ErrorInfo.UNIMPL_METHOD, "decodeP7EnvelopedData no impl");
    }

    /* 计算中间过程 */
    private byte[] sm3Hash(byte[] msg, X509CertificateStructure certStructure, byte[] userId) {
        // Drops the first byte of the certificate's public key bit string and copies the next 64
        // as X followed by Y, 32 bytes each; a key shorter than 65 bytes makes arraycopy throw.
        // The decoded point's coordinates and userId go to addId before the message, and the
        // 32-byte SM3 result is returned.
        byte[] xy = certStructure.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] publicKey = new byte[64];
        //去掉第一位，公钥标识符
        System.arraycopy(xy, 1, publicKey, 0, publicKey.length);
        byte[] z = new byte[32];
        SM2Signer sm2Signer = new SM2Signer();
        SM3Digest sm3 = new SM3Digest();
        ECPoint pukPoint;
        if (null == publicKey) {
            sm3.update(msg, 0, msg.length);
            sm3.doFinal(z, 0);
        } else {
            pukPoint = sm2Signer.decodePoint(publicKey);
            sm3.addId(pukPoint.getX().toBigInteger(), pukPoint.getY().toBigInteger(), userId);
            sm3.update(msg, 0, msg.length);
            sm3.doFinal(z, 0);
        }
        return z;
    }

    /**
     * Replaces the config used by every later call, including login flag and alias; with a null
     * config, methods that read it without a check throw NullPointerException, while
     * pubKeyEncrypt(int, byte[]) reports UNLOGIN.
     */
    @Override
    public void setConfig(ContainerConfig config) {
        this.config = config;
    }

    /**
     * Returns the live field, so changes made through setAsymmAlg by the signing and envelope
     * methods are visible to whoever holds it.
     */
    @Override
    public ContainerConfig getConfig() {
        return config;
    }
}
