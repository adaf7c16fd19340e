/*
 * Builds a PKCS#10 certification request for an RSA key held in a container. The exported public
 * key bytes are parsed into modulus and exponent, wrapped with the rsaEncryption identifier as the
 * subject public key, and put with the subject name and an empty attribute set into the request
 * info. The container then signs the DER encoding of that info through the back-end interface. The
 * static sign helper is shared with the SM2 request class.
 */
package cn.org.bjca.wsecx.core.pkcs;

import cn.org.bjca.wsecx.core.asn1.DERBitString;
import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.asn1.DERSet;
import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequestInfo;
import cn.org.bjca.wsecx.core.asn1.pkcs.PKCSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.x509.X509Name;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.WSexAsymmAlgRSA1024;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * PKCS#10 request for a container's RSA key (modulus and exponent as the container exports them),
 * signed SHA1withRSA by the container.
 */
public class WPKCS10RSA extends CertificationRequest {

    public WPKCS10RSA(byte[] pubKey, String subjectDN, String alias, int keyType, int algType,
                      BJCAWirelessInterface bacaInterface) {
        RSAKeyParameters key;
        try {
            // A parse failure becomes an unchecked engine exception with the public-key format
            // code, so the constructor declares no checked exception.
            key = WSexAsymmAlgRSA1024.getRSAKeyParameters(new ByteArrayInputStream(pubKey));
        } catch (IOException e) {
            throw new WSecurityEngineException(ErrorInfo.PUBLICKEY_FORMAT_ERROR, e);
        }
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new RSAPublicKeyStructure(key.getModulus(), key.getExponent()).getDERObject());
        reqInfo = new CertificationRequestInfo(new X509Name(subjectDN), info, new DERSet());
        sigAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption, DERNull.INSTANCE);
        // Must run after reqInfo is set, since the signature covers its DER encoding; changing
        // reqInfo later would leave sigBits not matching it.
        sigBits = sign(bacaInterface, alias, keyType, algType, reqInfo);
    }

    static DERBitString sign(BJCAWirelessInterface bacaInterface, String alias, int keyType, int algType,
                             CertificationRequestInfo reqInfo) {
        byte[] sig = bacaInterface.signData(alias, keyType, algType, reqInfo.getDEREncoded(), false);
        // A null result is the only failure checked here; it becomes an unchecked exception naming
        // the alias.
        if (sig == null) {
            throw new WSecurityEngineException(ErrorInfo.PKCS10_REQUEST_ERROR, "p10 sign failed " + alias);
        }
        return new DERBitString(sig);
    }
}
