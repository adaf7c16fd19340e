/*
 * Issues test certificates: issue builds a v3 TBSCertificate for a given DER SubjectPublicKeyInfo
 * and subject, signs it and returns the DER certificate. The CA key and the serial counter are
 * static and shared by every caller, which is why issue is synchronized.
 */
package cn.org.bjca.wsecx;

import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.DERBitString;
import cn.org.bjca.wsecx.core.asn1.DEREncodable;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.pkcs.PKCSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.x509.TBSCertificateStructure;
import cn.org.bjca.wsecx.core.asn1.x509.Time;
import cn.org.bjca.wsecx.core.asn1.x509.V3TBSCertificateGenerator;
import cn.org.bjca.wsecx.core.asn1.x509.X509ExtensionsGenerator;
import cn.org.bjca.wsecx.core.asn1.x509.X509Name;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Date;

/** The tests' certificate authority: issues certificates (SHA256withRSA) for given public keys. */
public class TestCa {
    private static KeyPair ca;
    private static int serial = 1;

    public static synchronized byte[] issue(byte[] spki, String subject, String extOid, DEREncodable extValue) throws Exception {
        // The RSA-1024 key is generated on first use only, so every certificate in a run chains to
        // the same key and issuer name.
        if (ca == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            ca = g.generateKeyPair();
        }
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        // Serials start at 1 and rise by one per call, so certificates in a run never share a
        // serial.
        g.setSerialNumber(new DERInteger(serial++));
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        g.setSignature(alg);
        g.setIssuer(new X509Name("CN=Test CA"));
        // Validity runs from one minute back to 86,400,000 ms, that is 24 hours, ahead.
        g.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        g.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
        g.setSubject(new X509Name(subject));
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(ASN1Object.fromByteArray(spki)));
        if (extOid != null) {
            X509ExtensionsGenerator ext = new X509ExtensionsGenerator();
            // The extension is non-critical and added only when extOid is non-null; extValue is
            // its value.
            ext.addExtension(new DERObjectIdentifier(extOid), false, extValue);
            g.setExtensions(ext.generate());
        }
        TBSCertificateStructure tbs = g.generateTBSCertificate();
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(ca.getPrivate());
        s.update(tbs.getDEREncoded());
        // The certificate is a SEQUENCE of the TBS part, the same algorithm identifier the TBS
        // names, and the signature as a bit string.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(s.sign()));
        return new DERSequence(v).getDEREncoded();
    }
}
