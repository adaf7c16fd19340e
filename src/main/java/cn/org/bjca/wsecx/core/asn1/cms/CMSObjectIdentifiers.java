/*
 * Interface constants naming CMS content types. The first ten reuse the PKCS constants, so they
 * are the very same objects as in PKCSObjectIdentifiers. The last two are built here from dotted
 * strings. As interface fields all are implicitly public, static and final, and implementing
 * classes can use them unqualified.
 */
package cn.org.bjca.wsecx.core.asn1.cms;

import cn.org.bjca.wsecx.core.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * BouncyCastle's CMS content types, with the SM2 signed and enveloped data types beside them.
 */
public interface CMSObjectIdentifiers {
    ASN1ObjectIdentifier data = PKCSObjectIdentifiers.data;
    ASN1ObjectIdentifier signedData = PKCSObjectIdentifiers.signedData;
    ASN1ObjectIdentifier envelopedData = PKCSObjectIdentifiers.envelopedData;
    ASN1ObjectIdentifier signedAndEnvelopedData = PKCSObjectIdentifiers.signedAndEnvelopedData;
    ASN1ObjectIdentifier digestedData = PKCSObjectIdentifiers.digestedData;
    ASN1ObjectIdentifier encryptedData = PKCSObjectIdentifiers.encryptedData;
    /**
     * From here the names differ from the PKCS side, which uses id_ct_ constants for these four
     * types.
     */
    ASN1ObjectIdentifier authenticatedData = PKCSObjectIdentifiers.id_ct_authData;
    ASN1ObjectIdentifier compressedData = PKCSObjectIdentifiers.id_ct_compressedData;
    ASN1ObjectIdentifier authEnvelopedData = PKCSObjectIdentifiers.id_ct_authEnvelopedData;
    ASN1ObjectIdentifier timestampedData = PKCSObjectIdentifiers.id_ct_timestampedData;

    /**
     * These two do not come from the PKCS constants, so code that switches on content type needs
     * separate cases for them.
     */
    ASN1ObjectIdentifier signedDataSM2 = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.2");
    ASN1ObjectIdentifier envelopedDataSM2 = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.3");
}
