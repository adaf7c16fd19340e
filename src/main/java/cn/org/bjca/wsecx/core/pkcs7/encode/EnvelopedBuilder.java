/*
 * Builds a PKCS#7 EnvelopedData through the application interface. generate draws a random content
 * key and IV, encrypts the content with them, then encrypts that key for each certificate added
 * earlier, naming each recipient by issuer and serial number. Subclasses pass only the engine's
 * algorithm number, the key and IV lengths and the identifiers to write, so one sequence of steps
 * serves both families. Recipients accumulate across calls and are never removed, so a reused
 * builder also encrypts for every certificate added before.
 */
package cn.org.bjca.wsecx.core.pkcs7.encode;

import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSet;
import cn.org.bjca.wsecx.core.asn1.cms.ContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.EncryptedContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.EnvelopedData;
import cn.org.bjca.wsecx.core.asn1.cms.IssuerAndSerialNumber;
import cn.org.bjca.wsecx.core.asn1.cms.KeyTransRecipientInfo;
import cn.org.bjca.wsecx.core.asn1.cms.RecipientIdentifier;
import cn.org.bjca.wsecx.core.asn1.cms.RecipientInfo;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.pkcs7.CMSException;
import cn.org.bjca.wsecx.core.pkcs7.sign.CMSProcessableByteArray;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds PKCS#7 EnvelopedData: the content is encrypted in CBC mode under a fresh random key, and
 * that key under each recipient certificate's public key, both through the engine's own calls.
 */
public abstract class EnvelopedBuilder {
    /**
     * Base64 certificate text as given; it is decoded only in generate, so a malformed one fails
     * there, not when added.
     */
    private final List<String> recipients = new ArrayList<String>();
    /** The symmetric algorithm number of the engine: 1 TDES, 2 SM4. */
    private final int symmAlg;
    /**
     * Bytes of content key to draw, e.g. 24 for the 3DES subclass and 16 for SM4.
     */
    private final int keyLength;
    private final int ivLength;
    /**
     * Written into the content algorithm identifier with the IV as its parameter.
     */
    private final String contentEncryptionOid;
    private final String keyEncryptionOid;
    private final String dataOid;

    protected EnvelopedBuilder(int symmAlg, int keyLength, int ivLength, String contentEncryptionOid,
                               String keyEncryptionOid, String dataOid) {
        this.symmAlg = symmAlg;
        this.keyLength = keyLength;
        this.ivLength = ivLength;
        this.contentEncryptionOid = contentEncryptionOid;
        this.keyEncryptionOid = keyEncryptionOid;
        this.dataOid = dataOid;
    }

    /**
     * Both add methods fill the same list; the key algorithm named comes from keyEncryptionOid,
     * not from which method is called.
     */
    public void addKeyTransRecipient(String cert) {
        recipients.add(cert);
    }

    public void addKeyTransRecipientSM2(String cert) {
        recipients.add(cert);
    }

    /** provider: unused. */
    public ContentInfo generate(DERObjectIdentifier contentType, WSecXAppInterface app, CMSProcessableByteArray content,
                                String provider) throws CMSException {
        try {
            byte[] key = app.genRandom(keyLength);
            byte[] iv = app.genRandom(ivLength);
            // Mode 1 is CBC in the engine's numbering; the call returns Base64 text, decoded back
            // to raw bytes for the octet string.
            byte[] encrypted = Base64.decode(app.symmEncryptData(key, content.getContent(), symmAlg, 1, iv));
            ASN1EncodableVector infos = new ASN1EncodableVector();
            for (String cert : recipients) {
                // The certificate is parsed only for issuer and serial number; pubKeyEncrypt gets
                // the Base64 text itself.
                X509CertificateStructure x509 = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(Base64.decode(cert)));
                infos.add(new RecipientInfo(new KeyTransRecipientInfo(
                        new RecipientIdentifier(new IssuerAndSerialNumber(x509.getIssuer(), x509.getSerialNumber())),
                        new AlgorithmIdentifier(new DERObjectIdentifier(keyEncryptionOid), DERNull.INSTANCE),
                        new DEROctetString(app.pubKeyEncrypt(cert, key)))));
            }
            EncryptedContentInfo info = new EncryptedContentInfo(new DERObjectIdentifier(dataOid),
                    new AlgorithmIdentifier(new DERObjectIdentifier(contentEncryptionOid), new DEROctetString(iv)),
                    new DEROctetString(encrypted));
            return new ContentInfo(new ASN1ObjectIdentifier(contentType.getId()), new EnvelopedData(null, new DERSet(infos), info, null));
        } catch (Exception e) {
            // Any failure, runtime errors from decoding and parsing included, leaves as one
            // checked CMSException with the cause kept.
            throw new CMSException("enveloped data failed", e);
        }
    }
}
