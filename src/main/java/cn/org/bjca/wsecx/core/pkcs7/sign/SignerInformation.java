/*
 * Read-only view of one parsed SignerInfo. Attribute tables are built afresh on each call, and
 * counter signatures are read from the counterSignature attribute among the unsigned ones.
 */
package cn.org.bjca.wsecx.core.pkcs7.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1Set;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.cms.Attribute;
import cn.org.bjca.wsecx.core.asn1.cms.AttributeTable;
import cn.org.bjca.wsecx.core.asn1.cms.SignerInfo;

/**
 * One signer of a SignedData.
 */
public class SignerInformation {
    private static final DERObjectIdentifier COUNTER_SIGNATURE = new DERObjectIdentifier("1.2.840.113549.1.9.6");

    private final SignerInfo info;

    SignerInformation(SignerInfo info) {
        this.info = info;
    }

    /**
     * Null, not an empty table, when the signer has no signed attributes; the unsigned getter
     * below works the same way.
     */
    public AttributeTable getSignedAttributes() {
        return info.getAuthenticatedAttributes() == null ? null : new AttributeTable(info.getAuthenticatedAttributes());
    }

    public AttributeTable getUnsignedAttributes() {
        return info.getUnauthenticatedAttributes() == null ? null : new AttributeTable(info.getUnauthenticatedAttributes());
    }

    /** The signed attributes as the SET the signature covers. */
    public ASN1Set getSignedAttributesASN1Set() {
        return info.getAuthenticatedAttributes();
    }

    public String getDigestAlgOID() {
        return info.getDigestAlgorithm().getObjectId().getId();
    }

    /**
     * The raw signature octets as stored, not Base64 text.
     */
    public byte[] getSignature() {
        return info.getEncryptedDigest().getOctets();
    }

    /** The SignerInfos in the counterSignature attributes of this signer. */
    public SignerInformationStore getCounterSignatures() {
        AttributeTable unsigned = getUnsignedAttributes();
        Attribute attribute = unsigned == null ? null : unsigned.get(COUNTER_SIGNATURE);
        // With no unsigned attributes or no counterSignature attribute this yields an empty store
        // rather than null.
        return SignerInformationStore.of(attribute == null ? null : attribute.getAttrValues());
    }
}
