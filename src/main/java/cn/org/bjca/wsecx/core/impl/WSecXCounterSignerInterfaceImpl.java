package cn.org.bjca.wsecx.core.impl;

import android.content.pm.PackageInfo;

import cn.org.bjca.wsecx.core.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.ASN1Set;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERUTCTime;
import cn.org.bjca.wsecx.core.asn1.cms.Attribute;
import cn.org.bjca.wsecx.core.asn1.cms.AttributeTable;
import cn.org.bjca.wsecx.core.asn1.cms.SignedData;
import cn.org.bjca.wsecx.core.crypto.Digest;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.pkcs7.CMSException;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSSignedData;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSSignedGenerator;
import cn.org.bjca.wsecx.core.pkcs7.sign.SignerInformation;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.outter.util.Streams;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 类 WSecXCounterSignerInterface 接口: 代码签名和代码完整性保护
 **/
public class WSecXCounterSignerInterfaceImpl implements WSecXCounterSignerInterface {

    /**
     * OID strings used as attribute-table keys: COUNTER_SIGNATURE is looked up in the signer's
     * unsigned attributes, SIGNING_TIME and MESSAGE_DIGEST in the counter-signer's signed
     * attributes.
     */
    public static final String COUNTER_SIGNATURE             = "1.2.840.113549.1.9.6";
    public static final String SIGNING_TIME                  = "1.2.840.113549.1.9.5";
    public static final String MESSAGE_DIGEST                = "1.2.840.113549.1.9.4";
    /**
     * CERT_RSA is matched case-insensitively against entry names first. CERT_RSA_NAME is the
     * fallback substring test, so an entry such as META-INF/OTHER.RSA is used when no exact match
     * exists.
     */
    public static final String CERT_RSA                      = "META-INF/CERT.RSA";
    public static final String CERT_RSA_NAME                 = ".RSA";
    /**
     * Both references come from the creating engine. setConfig can later replace config, but
     * bacaInterface is fixed at construction.
     */
    private ContainerConfig config;
    private BJCAWirelessInterface bacaInterface;

    public WSecXCounterSignerInterfaceImpl(BJCAWirelessInterface bacaInterface, ContainerConfig config) {
        this.bacaInterface = bacaInterface;
        this.config = config;
    }

    // 私有OID扩展中的版权保护标识OID
    public static final String COPYRIGHT_OID                 = "1.2.156.112562.7.2.1";
    /**
     * Looked up by exact name in readCopyrightFile, with no fallback search, unlike CERT_RSA.
     */
    public static final String CERT_RSA_COPYRIGHT            = "META-INF/ECOPYRIGHT.RSA";

    @Override
    public boolean hasCounterSignature(PackageInfo info) {
        boolean hasCounterSignature = false;
        // Only the first signer is used, so a package with several signers is judged by whichever
        // the parsed collection yields first.
        byte[] signatureBytes = readRSAFile(info.applicationInfo.sourceDir);
        SignerInformation signerInformation = getSignerInfo(signatureBytes);
        if (signerInformation != null) {
            AttributeTable attributeTable = signerInformation.getUnsignedAttributes();
            if (attributeTable != null) {
                // Only presence is checked here. The counter-signature itself is neither parsed
                // nor verified; verifySignature does that.
                Attribute attribute = attributeTable.get(new DERObjectIdentifier(COUNTER_SIGNATURE));
                if (attribute != null) {
                    hasCounterSignature = true;
                }
            }
        }
        return hasCounterSignature;
    }

    @Override
    public boolean verifySignature(PackageInfo info) {
        boolean verify = false;
        byte[] signData = readRSAFile(info.applicationInfo.sourceDir);

        SignerInformation signerInformation = getSignerInfo(signData);
        if(signerInformation != null) {
            // Only the first counter-signer of the first signer is examined. An empty list returns
            // false before any certificate is read.
            Collection counterCollection = signerInformation.getCounterSignatures().getSigners();
            if(counterCollection == null || counterCollection.size() == 0){
                return false;
            }
            SignerInformation counterSignerInformation = (SignerInformation) counterCollection.iterator().next();
            if(counterSignerInformation != null){
                AttributeTable table = counterSignerInformation.getSignedAttributes();
                // attrBuf is the DER encoding of the signed-attribute set, the byte string the
                // counter-signature covers, so it is what gets verified.
                byte[] attrBuf = counterSignerInformation.getSignedAttributesASN1Set().getDEREncoded();
                byte[] signValue = counterSignerInformation.getSignature();

                // The CMS block is parsed a second time here to reach the raw certificate list.
                SignedData signedData = getSignData(signData);
                // The certificate at index 1 is taken as the counter-signer's. With fewer than two
                // certificates, verify stays false.
                if (signedData.getCertificates().size() >= 2) {
                    byte[] certBuf = signedData.getCertificates().getObjectAt(1).getDERObject().getDEREncoded();
                    Attribute attribute = table.get(new DERObjectIdentifier(SIGNING_TIME));
                    ASN1Set asn1Set = attribute.getAttrValues();
                    // the counter-signature must be over this package's own signature
                    Attribute messageDigest = table.get(new DERObjectIdentifier(MESSAGE_DIGEST));
                    // Compares the octets of the first messageDigest value with digest(...) of
                    // signerInformation.getSignature(). A mismatch or an empty signing-time set
                    // leaves verify false without calling the device.
                    if (asn1Set != null && asn1Set.size() != 0 && messageDigest != null && Arrays.areEqual(ASN1OctetString.getInstance(
                            messageDigest.getAttrValues().getObjectAt(0)).getOctets(), digest(counterSignerInformation.getDigestAlgOID(), signerInformation.getSignature()))) {
                        // 签名时间须为 UTCTime
                        DERUTCTime time = (DERUTCTime) asn1Set.getObjectAt(0);
                        // The hash algorithm passed here comes from config, not from the
                        // counter-signer's digest OID used in the check above.
                        verify = bacaInterface.verifySignedData(certBuf, attrBuf, signValue, config.getAlgHash(), false);
                    }
                }
            }
        }
        return verify;
    }

    /** data digested with the algorithm of oid: SM3, SHA1, or else SHA256. */
    private static byte[] digest(String oid, byte[] data) {
        // Dispatch example: an OID equal to CMSSignedGenerator.DIGEST_SHA1 gets SHA1Digest. Any
        // unknown or null OID falls through to SHA256Digest rather than failing.
        Digest md = "1.2.156.10197.1.401".equals(oid) ? new SM3Digest()
                : CMSSignedGenerator.DIGEST_SHA1.equals(oid) ? new SHA1Digest() : new SHA256Digest();
        md.update(data, 0, data.length);
        // The output buffer is sized from the chosen digest, so its length differs per algorithm.
        byte[] out = new byte[md.getDigestSize()];
        md.doFinal(out, 0);
        return out;
    }

    /**
     * Returns null when neither search finds an entry. Both callers pass the result straight to
     * getSignerInfo.
     */
    private byte[] readRSAFile(String path){
        boolean isFind = false;
        byte[] buffer = null;
        try {
            JarFile jarFile = new JarFile(new File(path));
            for (Enumeration<JarEntry> enumeration = jarFile.entries();enumeration.hasMoreElements();) {
                JarEntry entry = enumeration.nextElement();
                String name = entry.getName();
                // First pass compares the exact path ignoring case, so meta-inf/cert.rsa also
                // matches.
                if (name.equalsIgnoreCase(CERT_RSA)) {
                    InputStream is = jarFile.getInputStream(entry);
                    buffer = Streams.readAll(is);
                    is.close();
                    isFind = true;
                    break;
                }
            }
            if(!isFind){
                // The second pass runs only when the first found nothing, and restarts from the
                // first entry. Its substring test is case-sensitive, and the first entry
                // containing .RSA anywhere in its name wins.
                for (Enumeration<JarEntry> enumeration = jarFile.entries();enumeration.hasMoreElements();) {
                    JarEntry entry = enumeration.nextElement();
                    String name = entry.getName();
                    if(name.indexOf(CERT_RSA_NAME)!= -1){
                        InputStream is = jarFile.getInputStream(entry);
                        buffer = Streams.readAll(is);
                        is.close();
                        break;
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including a missing or unreadable archive, becomes error 1200 carrying
            // only the original message.
            throw new WSecurityEngineException(1200, e.getMessage());
        }
        return buffer;
    }

    private byte[] readCopyrightFile(String path){
        byte[] copyrightData = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(new File(path));
            JarEntry copyrightEntry = jarFile.getJarEntry(CERT_RSA_COPYRIGHT);
            InputStream is;
            if (copyrightEntry != null) {
                is = jarFile.getInputStream(copyrightEntry);
                copyrightData = Streams.readAll(is);
                is.close();
            } else {
                copyrightData = null;
            }
        }catch (Exception e){
            throw new WSecurityEngineException(1200, e.getMessage());
        }finally {
            // The archive is closed on every path. A close failure is only printed, so it does not
            // replace the result or an earlier exception.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copyrightData;
    }

    /**
     * 签名数据转为产生CMS结构的SignerInformation类
     * @param signData 签名数据
     * @return 第一个签名者信息，无签名者时返回 null
     */
    private SignerInformation getSignerInfo(byte[] signData){
        SignerInformation signerInformation = null;
        try {
            // Any parse failure surfaces as error 1200 rather than as CMSException.
            CMSSignedData cmsSignedData = new CMSSignedData(signData);
            Collection c = cmsSignedData.getSignerInfos().getSigners();
            if (c == null || c.size() == 0) {
                return null;
            } else {
                signerInformation = (SignerInformation) c.iterator().next();
            }
        }catch (Exception e){
            throw new WSecurityEngineException(1200, e.getMessage());
        }
        return signerInformation;
    }

    private SignedData getSignData(byte[] signData){
        try {
            CMSSignedData cmsSignedData = new CMSSignedData(signData);
            // Only CMSException is caught and mapped to 1201; other runtime failures propagate
            // unchanged.
            return SignedData.getInstance(cmsSignedData.getContentInfo().getContent());
        } catch (CMSException e) {
            throw new WSecurityEngineException(1201, e.getMessage());
        }
    }

    @Override
    public void setConfig(ContainerConfig config) {
        // Replaces the config that later verifySignature and verifyCopyrightSignature calls read
        // the hash algorithm from.
        this.config = config;
    }

    @Override
    public ContainerConfig getConfig() {
        return config;
    }

    @Override
    public Copyright hasCopyrightSignature(PackageInfo packageInfo) {
        // Resolves the installed APK path and delegates to the path-based overload.
        return hasCopyrightSignature(packageInfo.applicationInfo.sourceDir);
    }

    @Override
    public Copyright hasCopyrightSignature(String apkPath) {

        byte[] signatureBytes = readCopyrightFile(apkPath);
        if(signatureBytes==null){
            throw new WSecurityEngineException(1202, "非版权保护应用");
        }
        SignerInformation signerInformation = getSignerInfo(signatureBytes);
        if (signerInformation == null) {
            throw new WSecurityEngineException(1202, "非版权保护应用Copyright");
        } else {
            AttributeTable attributeTable = signerInformation.getSignedAttributes();
            if (attributeTable == null) {
                throw new WSecurityEngineException(1202, "非版权保护应用getSignedAttributes");
            } else {
                Attribute attribute = attributeTable.get(new DERObjectIdentifier(COPYRIGHT_OID));
                if (attribute == null) {
                    throw new WSecurityEngineException(1203, "未找到版权保护标识");
                } else {
                    try {
                        ASN1Sequence sequence = ASN1Sequence.getInstance(attribute.getAttrValues().getObjectAt(0));
                        return Copyright.getInstance(sequence);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new WSecurityEngineException(1200, e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public boolean verifyCopyrightSignature(PackageInfo info) {
        boolean verify = false;
        byte[] signData = readCopyrightFile(info.applicationInfo.sourceDir);
        // Unlike verifySignature, this checks the primary signer itself, using its signed
        // attributes and the second certificate.
        SignerInformation signerInformation = getSignerInfo(signData);
        if(signerInformation != null){
            AttributeTable table = signerInformation.getSignedAttributes();
            byte[] attrBuf = signerInformation.getSignedAttributesASN1Set().getDEREncoded();
            byte[] signValue = signerInformation.getSignature();
            SignedData signedData = getSignData(signData);
            if (signedData.getCertificates().size() >= 2) {
                byte[] certBuf = signedData.getCertificates().getObjectAt(1).getDERObject().getDEREncoded();
                Attribute attribute = table.get(new DERObjectIdentifier(COPYRIGHT_OID));
                ASN1Set asn1Set = attribute.getAttrValues();
                if (asn1Set != null && asn1Set.size() != 0) {
                    asn1Set.getObjectAt(0).getDERObject().getDEREncoded();
                    verify = bacaInterface.verifySignedData(certBuf, attrBuf, signValue, config.getAlgHash(), false);
                }
            }
        }
        return verify;
    }
}
