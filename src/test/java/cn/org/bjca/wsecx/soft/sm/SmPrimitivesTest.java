package cn.org.bjca.wsecx.soft.sm;

import cn.org.bjca.wsecx.TestCa;
import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.soft.build.WSexAsymmAlgSM2;
import cn.org.bjca.wsecx.soft.core.SM2PublicKeyStructure;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.*;

public class SmPrimitivesTest {

    @Test
    public void sm4MatchesTheStandardExampleAndPads() throws Exception {
        byte[] k = Hex.decode("0123456789abcdeffedcba9876543210");
        byte[] c = new SM4Engine().encrypt(SM4Engine.ECB, k, null, k);
        assertEquals(32, c.length);
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(Arrays.copyOf(c, 16)));
        assertArrayEquals(k, new SM4Engine().decrypt(SM4Engine.ECB, k, null, c));
    }

    /** Coordinates and nonces with leading zero bytes (about one in a hundred) must work too. */
    @Test
    public void sm2KeysSignaturesAndCiphertextsHoldForEveryKeyAndNonce() throws Exception {
        WSexAsymmAlgSM2 alg = new WSexAsymmAlgSM2();
        SM2Engine eng = new SM2Engine();
        byte[] msg = "sm2".getBytes();
        Hashtable<String, byte[]> pair = null;
        for (int i = 0; i < 100; i++) {
            pair = alg.generateKeyPair();
            assertEquals(65, pair.get("PUBLICKEY").length);
            byte[] sig = eng.sm3WithSM2Sign(msg, pair.get("PUBLICKEY"), pair.get("PRIVATEKEY"), false);
            assertTrue(eng.vefiySM3WithSM2Sign(msg, pair.get("PUBLICKEY"), sig, false));
        }
        byte[] spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.840.10045.2.1"),
                new DERObjectIdentifier("1.2.156.10197.1.301")), pair.get("PUBLICKEY")).getDEREncoded();
        X509CertificateStructure cert = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(TestCa.issue(spki, "CN=SM2", null, null)));
        for (int i = 0; i < 100; i++) {
            assertArrayEquals(msg, eng.sm2Decrypt(pair.get("PRIVATEKEY"), eng.sm2Encrypt(cert, msg)));
        }
        assertEquals(65, new SM2PublicKeyStructure(BigInteger.ONE, BigInteger.TEN).toByteArray().length);
    }
}
