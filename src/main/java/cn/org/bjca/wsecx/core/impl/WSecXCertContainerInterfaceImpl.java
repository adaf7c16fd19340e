/*
 * Validates the login state and the arguments, then forwards container and key operations to the
 * given BJCAWirelessInterface, turning binary results into Base64 text. The shared ContainerConfig
 * carries the login flag and the current container alias. generateKeyPair records the alias when
 * key generation returns 1, and importCertificate and importEncryptionKeyPair then target that
 * stored alias instead of taking a name. So a caller logs in, generates a key pair, and then
 * imports certificates or keys. Errors are raised as WSecurityEngineException with an ErrorInfo
 * code.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.pkcs.WPKCS10RSA;
import cn.org.bjca.wsecx.core.pkcs.WPKCS10SM2;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.Strings;

import java.io.IOException;

/**
 * 证书容器操作接口实现
 */
public class WSecXCertContainerInterfaceImpl implements WSecXCertContainerInterface {

    /**
     *  数字信封前四个字节为总长度标识,不包含自己
     */
    int ENVELOP_TOTAL_LENTH_FLAG_BYTE = 4;
    /**
     * 数字信封前四个字节为总长度标识和四个字节的信封本身长度标识
     */
    int ENVELOP_LENTH_FLAG_BYTE = ENVELOP_TOTAL_LENTH_FLAG_BYTE * 2;

    private BJCAWirelessInterface bacaInterface;
    /**
     * Shared state read on each call: the login flag gates most operations, and the alias is the
     * default target container. setConfig can replace it.
     */
    private ContainerConfig config;

    /**
     * BJCAWirelessInterface 无线数字证书操作接口
     * @param bacaInterface  无线数字证书操作接口
     * @param config  用户配置
     */
    public WSecXCertContainerInterfaceImpl(BJCAWirelessInterface bacaInterface, ContainerConfig config) {
        this.bacaInterface = bacaInterface;
        this.config = config;
    }


    /**
     * 在容器中生成密钥对
     *
     * @return 1: 生成成功
     */
    @Override
    public int generateKeyPair(String containerName, int algType) {
        if (!config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN,"请重新pin码登录");
        }
        if(containerName == null){
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"参数输入为空 containerName" + containerName);
        }
        if (Strings.invaildText(containerName)) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"参数输入containerName 非法" + containerName);
        }
        if (algType != 1 &&
                algType != 2 &&
                algType != 3) {
            throw new WSecurityEngineException(ErrorInfo.NONSYMM_TYPE_ERROR, "没有匹配的参数algType " + algType);
        }
        int ret = bacaInterface.generateKeyPair(containerName, algType);
        // Only a result of 1 stores the name as the current alias. Any other result is returned
        // without changing the config, so later imports keep targeting the previous container.
        if (ret == 1) {
            config.setContainerAlias(containerName);
        }
        return ret;
    }

    /**
     * 导入证书
     *
     * @param keyType 1:签名；2：加密
     */
    @Override
    public int importCertificate(byte[] cert, int keyType) {
        if (!config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN,"请重新pin码登录");
        }
        if (cert == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"importCertificate参数输入为空 cert" + cert);
        }
        if (keyType != 1 &&
                keyType != 2) {
            throw new WSecurityEngineException(ErrorInfo.KEY_TYPE_ERROR, "importCertificate没有匹配的参数keyType " + keyType);
        }
        // The target container is the alias already held by the config, such as one stored by a
        // successful generateKeyPair, not a parameter.
        return bacaInterface.importCertificate(config.getContainerAlias(), keyType, cert);
    }

    /**
     * 导入加密证书和密钥对
     */
    @Override
    public int importEncryptionKeyPair(byte[] pubKey, byte[] cert, byte[] encryptedPriKey, int algType) {
        if (!config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN,"请重新pin码登录");
        }
        if (encryptedPriKey == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"importEncryptionKeyPair参数输入为空 encryptedPriKey");
        }
        if (algType != 1 &&
                algType != 2 &&
                algType != 3) {
            throw new WSecurityEngineException(ErrorInfo.NONSYMM_TYPE_ERROR, "没有匹配的参数algType " + algType);
        }
        byte[] selEnvelop = null; //数字信封
        byte[] priKey = null; //私钥
        // For algType 1 and 3 the input is a framed blob: a 4-byte total length that excludes
        // itself, a 4-byte envelope length, the envelope bytes, and then the encrypted private
        // key. For algType 2 the whole input is the private key, and a null envelope is passed on.
        if (algType == 3 || algType == 1) {
            if (encryptedPriKey.length < ENVELOP_LENTH_FLAG_BYTE) {
                throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"importEncryptionKeyPair参数长度错误 encryptedPriKey");
            }
            int envelopTotalLenth = ByteUtil.byte4ToIntInvert(ByteUtil.subBytes(encryptedPriKey, 0, ENVELOP_TOTAL_LENTH_FLAG_BYTE), 0);
            int envelopLenth = ByteUtil.byte4ToIntInvert(ByteUtil.subBytes(encryptedPriKey, ENVELOP_TOTAL_LENTH_FLAG_BYTE, ENVELOP_TOTAL_LENTH_FLAG_BYTE), 0);
            // Sizes are computed as long so that large or negative header values cannot wrap
            // around before the bounds check. Example: a 310-byte input with total 300 and
            // envelope 100 gives available 302 and a key length of 300 - 4 - 100 = 196. This
            // passes because 196 <= 302 - 100, and bytes past offset 8 + 100 + 196 = 304 are
            // ignored.
            long available = (long) encryptedPriKey.length - ENVELOP_LENTH_FLAG_BYTE;
            long priKeyLenth = (long) envelopTotalLenth - ENVELOP_TOTAL_LENTH_FLAG_BYTE - envelopLenth;
            if (envelopLenth < 0 || envelopLenth > available
                    || priKeyLenth < 0 || priKeyLenth > available - envelopLenth) {
                throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"importEncryptionKeyPair参数长度错误 encryptedPriKey");
            }
            // The envelope starts right after the two headers at offset 8, and the key follows the
            // envelope. The int cast below stays in range because priKeyLenth was bounded by the
            // array length.
            selEnvelop = ByteUtil.subBytes(encryptedPriKey, ENVELOP_LENTH_FLAG_BYTE, envelopLenth);
            priKey = ByteUtil.subBytes(encryptedPriKey, ENVELOP_LENTH_FLAG_BYTE + envelopLenth, (int) priKeyLenth);
        } else {
            priKey = encryptedPriKey;
        }
        String containerAlias = config.getContainerAlias();
        if (containerAlias == null) {
            throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,"没有选择合适的容器名 " + containerAlias);
        }
        return bacaInterface.importEncryptionKeyPair(containerAlias, selEnvelop, cert, priKey, algType);
    }

    /**
     * 导入P12
     *
     * @param keyType  1:签名；2：加密
     */
    @Override
    public int importP12(byte[] p12Data, byte[] password, int keyType) {
        throw new WSecurityEngineException(ErrorInfo.UNIMPL_METHOD, "importP12 未实现 ");
    }

    @Override
    public String exportPubKey(String containerName, int keyType) {
        if (keyType != 1 && keyType != 2) {
            throw new WSecurityEngineException(ErrorInfo.KEY_TYPE_ERROR, "没有匹配的参数keyType " + keyType);
        }
        // A null name falls back to the stored alias. If that is also null, the call fails without
        // querying the interface.
        if (containerName == null) {
            containerName = config.getContainerAlias();
        }
        if (containerName == null) {
            throw new WSecurityEngineException(ErrorInfo.UNMATCH_ALIAS, "getCert 没有查找到公钥容器别名 ");
        }
        byte[] pubKeyByte = bacaInterface.exportPubKey(containerName, keyType);
        // A null key from the interface is returned as null. genP10CertRequest turns that into
        // PUBLICKEY_FORMAT_ERROR.
        return  pubKeyByte != null ? new String(Base64.encode(pubKeyByte)) : null ;
    }

    @Override
    public String genP10CertRequest(String containerName, String subject, int algType) {
        if (!config.isLogin()) {
            throw new WSecurityEngineException(ErrorInfo.UNLOGIN,"请重新pin码登录");
        }
        // The request always uses the keyType 2 public key. A null containerName means the stored
        // alias, for the key and the request builders alike.
        containerName = containerName != null ? containerName : config.getContainerAlias();
        String pubKey = exportPubKey(containerName, 2);
        if(pubKey == null){
            throw new WSecurityEngineException(ErrorInfo.PUBLICKEY_FORMAT_ERROR, "公钥参数错误");
        }
        // Decodes the Base64 text produced by exportPubKey back into the raw key bytes that the
        // request builders take.
        byte[] pubKeyByte = Base64.decode(pubKey);
        if (pubKeyByte == null) {
            throw new WSecurityEngineException(ErrorInfo.PUBLICKEY_FORMAT_ERROR, "公钥参数base64解析错误");
        }
        CertificationRequest p10 = null;
        // algType 1 and 3 both build the request with WPKCS10RSA, and algType 2 uses WPKCS10SM2.
        // Each builder also receives the container name and the interface, and any other algType
        // fails before encoding.
        if(algType == 1){
            p10 =new WPKCS10RSA(pubKeyByte, subject, containerName, 2, 1, bacaInterface);
        }else if(algType == 2){
            p10 = new WPKCS10SM2(pubKeyByte, subject, containerName, 2, 3, bacaInterface);
        } else if (algType == 3) {
            p10 = new WPKCS10RSA(pubKeyByte, subject, containerName, 2, 1, bacaInterface);
        } else {
            throw new WSecurityEngineException(ErrorInfo.NONSYMM_TYPE_ERROR, "不匹配的algType" + algType);
        }
        byte[] encoded;
        // An IOException during encoding and a null encoding both map to PKCS10_REQUEST_ERROR. On
        // success the result is the DER request in Base64.
        try {
            encoded = p10.getEncoded();
        } catch (IOException e) {
            throw new WSecurityEngineException(ErrorInfo.PKCS10_REQUEST_ERROR, "产生p10编码失败");
        }
        if (encoded == null) {
            throw new WSecurityEngineException(ErrorInfo.PKCS10_REQUEST_ERROR, "产生p10失败");
        }
        return new String(Base64.encode(encoded));
    }

    @Override
    public void setConfig(ContainerConfig config) {
        // Replacing the config swaps the login state and stored alias seen by later calls on this
        // instance.
        this.config = config;
    }

    @Override
    public ContainerConfig getConfig(){
        return config;

    }
}
