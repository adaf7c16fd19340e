/*
 * Collects certificates and signers, then generate signs the content once per signer through the
 * application interface and assembles a SignedData with one digest algorithm and one SignerInfo
 * per signer, in the order added. The outer content type decides between the SM2 identifiers and a
 * SHA1 or SHA256 digest for each signer. signData is given the content bytes themselves, and the
 * attribute tables and encryption identifier are copied into each SignerInfo as given.
 */
package cn.org.bjca.wsecx.core.pkcs7.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSet;
import cn.org.bjca.wsecx.core.asn1.cms.AttributeTable;
import cn.org.bjca.wsecx.core.asn1.cms.CMSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.cms.ContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.IssuerAndSerialNumber;
import cn.org.bjca.wsecx.core.asn1.cms.SignedData;
import cn.org.bjca.wsecx.core.asn1.cms.SignerIdentifier;
import cn.org.bjca.wsecx.core.asn1.cms.SignerInfo;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds PKCS#7 SignedData whose signatures the engine's own signData makes with the container's
 * signing key (keyType 2).
 */
public class CMSSignedDataGenerator extends CMSSignedGenerator {
    private static final ASN1ObjectIdentifier DATA_SM2 = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1");

    /**
     * Each added chain is appended in order, duplicates kept, and written only when generate is
     * asked for certificates.
     */
    private final List<X509CertificateStructure> certs = new ArrayList<X509CertificateStructure>();
    /**
     * Each entry holds certificate, encryption OID, requested digest OID, signed and unsigned
     * attribute tables, read back by index in generate.
     */
    private final List<Object[]> signers = new ArrayList<Object[]>();

    public void addCertChains(X509CertificateStructure[] chain) {
        for (X509CertificateStructure cert : chain) {
            certs.add(cert);
        }
    }

    /**
     * The certificate supplies only issuer and serial number; the signature comes from the
     * container's signing key whatever certificate is passed.
     */
    public void addSigner(X509CertificateStructure cert, String encOid, String digestOid, AttributeTable signedAttr,
                          AttributeTable unsignedAttr) {
        signers.add(new Object[]{cert, encOid, digestOid, signedAttr, unsignedAttr});
    }

    /**
     * Signs the content (with isHash, the content is its digest already) for each signer.
     *
     * @param withCert    puts the certificate chain in
     * @param reserved    unused
     * @param encapsulate carries the content inside; otherwise the signature is detached
     */
    public CMSSignedData generate(DERObjectIdentifier contentType, CMSProcessableByteArray content, boolean isHash,
                                  boolean withCert, WSecXAppInterface signer, boolean reserved, boolean encapsulate) {
        ASN1EncodableVector digestAlgs = new ASN1EncodableVector();
        ASN1EncodableVector signerInfos = new ASN1EncodableVector();
        boolean sm2 = CMSObjectIdentifiers.signedDataSM2.equals(contentType);
        for (Object[] s : signers) {
            X509CertificateStructure cert = (X509CertificateStructure) s[0];
            // the signer signs SM2 keys with SM3 and RSA keys with SHA1, or else SHA256: name that digest
            String digestOid = sm2 ? "1.2.156.10197.1.401" : DIGEST_SHA1.equals(s[2]) ? DIGEST_SHA1 : DIGEST_SHA256;
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(new DERObjectIdentifier(digestOid), DERNull.INSTANCE);
            // Maps the identifier to the engine's hash number, as in ContainerConfig. With an RSA
            // content type and a requested SHA1 OID, digestOid is SHA1 and hashId 1; any other
            // request, such as null, gives SHA256 and 2; the SM2 identifier gives 3.
            int hashId = DIGEST_SHA1.equals(digestOid) ? 1 : DIGEST_SHA256.equals(digestOid) ? 2 : 3;
            // The returned Base64 text is decoded to the raw signature bytes.
            byte[] signature = Base64.decode(signer.signData(content.getContent(), 2, hashId, isHash));
            digestAlgs.add(digestAlg);
            // A null attribute table leaves that optional set out of the SignerInfo.
            signerInfos.add(new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber())),
                    digestAlg, s[3] == null ? null : new DERSet(((AttributeTable) s[3]).toASN1EncodableVector()),
                    new AlgorithmIdentifier(new DERObjectIdentifier((String) s[1]), DERNull.INSTANCE), new DEROctetString(signature),
                    s[4] == null ? null : new DERSet(((AttributeTable) s[4]).toASN1EncodableVector())));
        }
        ASN1EncodableVector chain = new ASN1EncodableVector();
        for (X509CertificateStructure cert : certs) {
            chain.add(cert);
        }
        ASN1ObjectIdentifier dataType = sm2 ? DATA_SM2 : CMSObjectIdentifiers.data;
        // With encapsulate false the inner ContentInfo carries only its type, making the signature
        // detached; CRLs are always left out.
        SignedData signedData = new SignedData(new DERSet(digestAlgs),
                new ContentInfo(dataType, encapsulate ? new DEROctetString(content.getContent()) : null),
                withCert ? new DERSet(chain) : null, null, new DERSet(signerInfos));
        // The outer type is the caller's identifier, the same one that chose the SM2 identifiers
        // above.
        return new CMSSignedData(new ContentInfo(new ASN1ObjectIdentifier(contentType.getId()), signedData));
    }
}
