/*
 * Parses the DER certificate again on each call and reads one field or one extension from it.
 * getCertInfo maps field numbers to issuer or subject name attributes through NAME_PARTS and to
 * the other fields through a switch. getExtCertInfo unwraps an extension value one level. A
 * certificate that does not parse raises CERT_FORMAT_ERROR from parse.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERString;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.asn1.x509.X509Extension;
import cn.org.bjca.wsecx.core.asn1.x509.X509Extensions;
import cn.org.bjca.wsecx.core.asn1.x509.X509Name;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * The certificate readers shared by the algorithm builders. Fields are returned as text (see
 * BJCAWirelessInfo.CertInfo); a name part the certificate lacks gives null.
 */
public abstract class WSexAlgBuilderAbs implements IWSexAlgBuilder {

    /** Name attributes in the order of the issuer (4 to 10) and subject (13 to 19) fields. */
    private static final DERObjectIdentifier[] NAME_PARTS = {X509Name.C, X509Name.O, X509Name.OU, X509Name.ST,
            X509Name.CN, X509Name.L, X509Name.EmailAddress};

    @Override
    public Object getCertInfo(byte[] cert, byte field) {
        X509CertificateStructure x509 = parse(cert);
        // Field 4 to 10 maps to index 0 to 6, for example 8 gives the issuer's CN.
        if (field >= 4 && field <= 10) {
            return namePart(x509.getIssuer(), NAME_PARTS[field - 4]);
        }
        // Field 13 gives the subject's C and 19 its EmailAddress.
        if (field >= 13 && field <= 19) {
            return namePart(x509.getSubject(), NAME_PARTS[field - 13]);
        }
        // Dates come out as 14 digits in the device's default time zone.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        switch (field) {
            case 1:
                return String.valueOf(x509.getVersion());
            case 2:
                // Uppercase hex without leading zeros, so serial 255 gives "FF".
                return x509.getSerialNumber().getValue().toString(16).toUpperCase();
            case 3:
                // The signature algorithm as its dotted OID string.
                return x509.getSignatureAlgorithm().getObjectId().getId();
            case 11:
                return time.format(x509.getStartDate().getDate());
            case 12:
                return time.format(x509.getEndDate().getDate());
            case 20:
                // Base64 of the whole DER SubjectPublicKeyInfo, algorithm identifier included.
                return Base64.encode(x509.getSubjectPublicKeyInfo().getDEREncoded());
            case 22:
                return x509.getSubject().toString();
            case 23:
                return namePart(x509.getSubject(), X509Name.UID);
            default:
                // Any other number, such as 0 or 21, throws INPUT_PARAM_NULL_INVAILD.
                throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD, "no cert field " + field);
        }
    }

    /**
     * The value of an extension: a text value as its bytes, an octet string as its octets, any
     * other value as its DER.
     */
    @Override
    public byte[] getExtCertInfo(byte[] cert, String oid) {
        X509Extensions extensions = parse(cert).getTBSCertificate().getExtensions();
        // A certificate with no extensions, or without this OID, gives null.
        X509Extension ext = extensions == null ? null : extensions.getExtension(new DERObjectIdentifier(oid));
        if (ext == null) {
            return null;
        }
        // The contents of the extension's OCTET STRING, which is normally the DER of the extension
        // value.
        byte[] value = ext.getValue().getOctets();
        try {
            // The contents are parsed once more to unwrap a string or a nested octet string.
            ASN1Object inner = ASN1Object.fromByteArray(value);
            if (inner instanceof DERString) {
                return ((DERString) inner).getString().getBytes("UTF-8");
            }
            if (inner instanceof ASN1OctetString) {
                return ((ASN1OctetString) inner).getOctets();
            }
        } catch (Exception e) {
            // not DER: the raw value
        }
        // Any other parsed type, or contents that do not parse, are returned as they are.
        return value;
    }

    private static X509CertificateStructure parse(byte[] cert) {
        try {
            return X509CertificateStructure.getInstance(ASN1Object.fromByteArray(cert));
        } catch (Exception e) {
            throw new WSecurityEngineException(ErrorInfo.CERT_FORMAT_ERROR, e);
        }
    }

    private static String namePart(X509Name name, DERObjectIdentifier oid) {
        Vector<?> values = name.getValues(oid);
        // An attribute the name lacks gives null rather than an empty string.
        if (values.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            // Several values are joined by commas, so two OU values A and B give "A,B".
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        return sb.toString();
    }
}
