/*
 * Tests the soft SM4 and SM2 code directly, without the engine or Android. SM4 is checked against
 * a fixed block and its padding, and SM2 keys, signatures and ciphertexts over many random runs.
 * The lower-level SM2 engine is checked against BouncyCastle's SM2 signer and C1C3C2 cipher.
 * firstWithShortX picks scalars whose points have an x with leading zero bytes, so fixed-width
 * encodings are checked exactly where a BigInteger's own length would differ.
 */
package cn.org.bjca.wsecx.soft.sm;

import cn.org.bjca.wsecx.TestCa;
import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.DERBitString;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.InvalidCipherTextException;
import cn.org.bjca.wsecx.core.crypto.params.ECPrivateKeyParameters;
import cn.org.bjca.wsecx.soft.build.WSexAsymmAlgSM2;
import cn.org.bjca.wsecx.soft.core.SM2PublicKeyStructure;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.*;

public class SmPrimitivesTest {

    @Test
    public void sm4MatchesTheStandardExampleAndPads() throws Exception {
        byte[] k = Hex.decode("0123456789abcdeffedcba9876543210");
        // Encrypting the 16-byte key as a single block in ECB yields 32 bytes, because padding
        // adds a whole block. The first block must equal the expected ciphertext.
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
        // Each of the 100 fresh pairs must give a 65-byte public key and a signature that
        // verifies.
        for (int i = 0; i < 100; i++) {
            pair = alg.generateKeyPair();
            assertEquals(65, pair.get("PUBLICKEY").length);
            byte[] sig = eng.sm3WithSM2Sign(msg, pair.get("PUBLICKEY"), pair.get("PRIVATEKEY"), false);
            assertTrue(eng.vefiySM3WithSM2Sign(msg, pair.get("PUBLICKEY"), sig, false));
        }
        // The last pair is wrapped in an EC SubjectPublicKeyInfo and certified, because sm2Encrypt
        // takes a certificate.
        byte[] spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.840.10045.2.1"),
                new DERObjectIdentifier("1.2.156.10197.1.301")), pair.get("PUBLICKEY")).getDEREncoded();
        X509CertificateStructure cert = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(TestCa.issue(spki, "CN=SM2", null, null)));
        for (int i = 0; i < 100; i++) {
            assertArrayEquals(msg, eng.sm2Decrypt(pair.get("PRIVATEKEY"), eng.sm2Encrypt(cert, msg)));
        }
        // Even coordinates 1 and 10 encode to 65 bytes, so the width does not follow the values'
        // own lengths.
        assertEquals(65, new SM2PublicKeyStructure(BigInteger.ONE, BigInteger.TEN).toByteArray().length);
        SM2PublicKeyStructure key = new SM2PublicKeyStructure(BigInteger.ONE.shiftLeft(255), BigInteger.TEN);
        // With bit 255 set, BigInteger.toByteArray would give 33 bytes including a sign byte; the
        // encoding and the ASN.1 bit string must still agree.
        assertArrayEquals(key.toByteArray(), ((DERBitString) key.toASN1Object()).getBytes());
    }

    /**
     * The soft engine through its one-key init, against BouncyCastle's SM2 (default ID, C1C3C2 as
     * DER x, y, C3, C2), with a key and nonces chosen so that Q, C1 or (x2, y2) has a short x.
     */
    @Test
    public void sm2EngineMatchesBouncyCastleForShortCoordinatesAndRefusesAlteredCiphertext() throws Exception {
        X9ECParameters gm = GMNamedCurves.getByName("sm2p256v1");
        byte[] msg = "sm2".getBytes();
        // d is the least scalar whose public point Q = d·G has a short x.
        BigInteger d = firstWithShortX(gm.getG());
        ECPublicKeyParameters pub = new ECPublicKeyParameters(gm.getG().multiply(d), new ECDomainParameters(gm));
        cn.org.bjca.wsecx.soft.core.SM2Engine eng = new cn.org.bjca.wsecx.soft.core.SM2Engine();
        // Initialised with only the private key, the engine signs, and BouncyCastle's SM2Signer
        // with its default ID must accept the result under Q.
        eng.init(true, new ECPrivateKeyParameters(d, cn.org.bjca.wsecx.soft.core.SM2Engine.getECDomainParameters()));
        byte[] sig = eng.processBlock(msg, 0, msg.length);
        SM2Signer verifier = new SM2Signer();
        verifier.init(false, pub);
        verifier.update(msg, 0, msg.length);
        assertTrue(verifier.verifySignature(sig));
        // Initialised with false and the same private key, the engine decrypts.
        eng.init(false, new ECPrivateKeyParameters(d, cn.org.bjca.wsecx.soft.core.SM2Engine.getECDomainParameters()));
        // With k = d, C1 = d·G = Q has a short x. The second k makes k·Q, the shared point (x2,
        // y2), have a short x.
        for (BigInteger k : new BigInteger[] { d, firstWithShortX(pub.getQ()) }) {
            org.bouncycastle.crypto.engines.SM2Engine bc = new org.bouncycastle.crypto.engines.SM2Engine(
                    org.bouncycastle.crypto.engines.SM2Engine.Mode.C1C3C2);
            bc.init(true, new ParametersWithRandom(pub, new SecureRandom() {
                // Every random request is filled with the 32-byte form of k, forcing the nonce
                // BouncyCastle draws.
                public void nextBytes(byte[] b) {
                    System.arraycopy(SM3Digest.to32(k), 0, b, 0, 32);
                }
            }));
            byte[] raw = bc.processBlock(msg, 0, msg.length);
            // The raw output is 0x04, a 32-byte x, a 32-byte y, a 32-byte C3, then C2. The soft
            // engine takes these re-encoded as DER INTEGER x, INTEGER y, OCTET STRING C3 and OCTET
            // STRING C2.
            byte[] der = new DERSequence(new ASN1Encodable[] { new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 1, 33))),
                    new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 33, 65))), new DEROctetString(Arrays.copyOfRange(raw, 65, 97)),
                    new DEROctetString(Arrays.copyOfRange(raw, 97, raw.length)) }).getEncoded();
            assertArrayEquals(msg, eng.processBlock(der, 0, der.length));
            // Flipping the last bit of C2 must be refused with InvalidCipherTextException rather
            // than returning altered text.
            der[der.length - 1] ^= 1;
            assertThrows(InvalidCipherTextException.class, () -> eng.processBlock(der, 0, der.length));
        }
    }

    /** The least k >= 1 whose k * p has an x that BigInteger.toByteArray gives in fewer than 32 bytes. */
    private static BigInteger firstWithShortX(ECPoint p) {
        BigInteger k = BigInteger.ONE;
        // toByteArray drops leading zero bytes but adds a zero sign byte when the top bit is set,
        // so a length under 32 means x < 2^247. For example, an x starting 00 7f gives 31 bytes.
        while (p.multiply(k).normalize().getAffineXCoord().toBigInteger().toByteArray().length >= 32) {
            k = k.add(BigInteger.ONE);
        }
        return k;
    }
}
