/*
 * Builds a PKCS#10 request for an SM2 key in a container, placing the key bytes with the EC public
 * key and curve identifiers and signing through the helper of the RSA request class.
 */
package cn.org.bjca.wsecx.core.pkcs;

import cn.org.bjca.wsecx.core.asn1.DERBitString;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DERSet;
import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequestInfo;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.x509.X509Name;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;

/**
 * PKCS#10 request for a container's SM2 key (04 || X || Y), signed SM3withSM2 by the container.
 */
public class WPKCS10SM2 extends CertificationRequest {
    private static final DERObjectIdentifier EC_PUBLIC_KEY = new DERObjectIdentifier("1.2.840.10045.2.1");
    private static final DERObjectIdentifier SM2P256V1 = new DERObjectIdentifier("1.2.156.10197.1.301");
    private static final DERObjectIdentifier SM3_WITH_SM2 = new DERObjectIdentifier("1.2.156.10197.1.501");

    public WPKCS10SM2(byte[] pubKey, String subjectDN, String alias, int keyType, int algType,
                      BJCAWirelessInterface bacaInterface) {
        // The key bytes go into the bit string unparsed, so they must already be in the point form
        // named above; the curve identifier is the algorithm parameter.
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(new AlgorithmIdentifier(EC_PUBLIC_KEY, SM2P256V1), pubKey);
        reqInfo = new CertificationRequestInfo(new X509Name(subjectDN), info, new DERSet());
        // Built from the identifier alone, with no NULL parameter.
        sigAlgId = new AlgorithmIdentifier(SM3_WITH_SM2);
        sigBits = WPKCS10RSA.sign(bacaInterface, alias, keyType, algType, reqInfo);
    }
}
