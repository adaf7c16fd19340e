/*
 * Generates an elliptic-curve key pair over a curve built from fixed hex constants and keeps it in
 * static fields, and builds an X509Name from optional name parts. genKeyPair wraps curve, G0 and n
 * in domain parameters, seeds the generator with a SecureRandom and assigns privKey and pubKey.
 * Test1 calls genKeyPair, and convertX509Name uses none of the key material.
 */
package cn.org.bjca.wsecx.soft.sm;

import cn.org.bjca.wsecx.core.asn1.x509.X509Name;
import cn.org.bjca.wsecx.core.crypto.AsymmetricCipherKeyPair;
import cn.org.bjca.wsecx.core.crypto.generators.ECKeyPairGenerator;
import cn.org.bjca.wsecx.core.crypto.params.ECDomainParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECKeyGenerationParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPrivateKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.core.math.ec.ECCurve;
import cn.org.bjca.wsecx.core.math.ec.ECFieldElement;
import cn.org.bjca.wsecx.core.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Test
{
    /**
     * Null until genKeyPair runs; each run replaces both this and pubKey together.
     */
    static    ECPrivateKeyParameters privKey;
    static ECPublicKeyParameters pubKey;

    private static BigInteger q = new BigInteger(
            "8542D69E4C044F18E8B92435BF6FF7DE457283915C45517D722EDB8B08F1DFC3", 16);
    private static BigInteger a = new BigInteger(
            "787968B4FA32C3FD2417842E73BBFEFF2F3C848B6831D7E0EC65228B3937E498", 16);
    private static BigInteger b = new BigInteger(
            "63E4C6D3B23B0C849CF84241484BFE48F61D59A5B16BA06E6E12D1DA27C5249A", 16);
    private static BigInteger n = new BigInteger(
            "8542D69E4C044F18E8B92435BF6FF7DD297720630485628D5AE74EE7C32E79B7", 16);

    /**
     * Built from q, a and b; G0 below uses field elements modulo the same q, so it belongs to this
     * curve object.
     */
    private static ECCurve.Fp curve = new ECCurve.Fp(q, a, b);

    private static ECPoint G0 = new ECPoint.Fp(curve,
            new ECFieldElement.Fp(q, new BigInteger(
                    "421DEBD61B62EAB6746434EBC3CC315E32220B3BADD50BDC4C4E6C147FEDD43D", 16)),
            new ECFieldElement.Fp(q, new BigInteger(
                    "0680512BCBB42C07D47349D2153B70C4E5D7FDFCBFA36EA1A85841B9E46E09A2", 16)));

    /**
     * Each call draws a fresh SecureRandom, so repeated calls produce different key pairs.
     */
    private static void genKeyPair()
    {
        SecureRandom random = new SecureRandom();

        ECDomainParameters domainParameters = new ECDomainParameters(curve, G0, n);
        
        ECKeyGenerationParameters ecGenParam = new ECKeyGenerationParameters(domainParameters, random);
        ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(ecGenParam);
        AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();
        
        // The casts assume the generator returns EC parameter types for both halves.
        privKey = (ECPrivateKeyParameters)keyPair.getPrivate();
        pubKey = (ECPublicKeyParameters)keyPair.getPublic();
    }

    /**
     * An instance method that only touches static state through genKeyPair.
     */
    public void Test1()
    {
        long currentTime = System.currentTimeMillis();
        genKeyPair();
        byte[] message = "message digest ".getBytes();
        SM3Digest sm3Digest = new SM3Digest();
    }

    /**
     * Each non-null argument adds one attribute, always in the order CN, C, O, L, ST. For example,
     * commonName "A" and locality "B" give "CN=A,L=B". A null commonName leaves a leading comma.
     */
    static X509Name convertX509Name(String commonName, String country, String organization, String locality, String state)
    {
        // The string starts empty, so if only later parts are given, it begins with a comma.
        String reqInfo = "";
        if (commonName != null) reqInfo += "CN=" + commonName + "";
        if(country != null)reqInfo += ",C=" + country+ "";
        if(organization != null)reqInfo += ",O=" + organization+ "";
        if (locality != null)    reqInfo += ",L=" + locality+ "";
        if (state != null)    reqInfo += ",ST=" + state+ "";
  
        try
        {
            return new X509Name(reqInfo);
        }
        catch (Exception ex)
        {
            // Any parse failure from X509Name becomes an IllegalArgumentException without the
            // original cause.
            throw new IllegalArgumentException("can't convert name");
        }
    }

}
