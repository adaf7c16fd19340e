/*
 * Implements the arithmetic of a two-party SM2 signature on the sm2p256v1 curve, in which a client
 * secret and a server secret each contribute to one signature, plus helpers that convert points,
 * keys and digests. The client derives points from its secret (generateSM2PublicKeyPoint, calckG).
 * serverSemSign combines such a point with the server secret to produce r, s1 and s2.
 * clientSemSign finishes the signature as a DER SEQUENCE of r and s, which verify checks against a
 * public key. All methods share the static curve, base point G and order n.
 */
package cn.org.bjca.mssp.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SEMSM2Util {
	/**
	 * Curve constants shared by every method; n bounds the random scalars and is the modulus of
	 * all signature arithmetic.
	 */
	static X9ECParameters param = GMNamedCurves.getByName("sm2p256v1");
	static ECCurve curve = param.getCurve();
	static ECPoint G = param.getG();
	static BigInteger n = param.getN();
	static {
		// Registers the provider that toPublicKey looks up by the name "MSSP".
		Security.addProvider(new MSSPProvider());
	}

	/**
	 * Draws genLen*8 random bits until the value lies in [1, n−1]. With genLen 32 that is 256
	 * bits, so a draw is repeated only when it is zero or at least n.
	 */
	public static BigInteger genRandom(int genLen) {
		BigInteger zero = BigInteger.ZERO;
		BigInteger rand = zero;
		boolean isZero, tooLarge;
		do {
			rand = new BigInteger(genLen * 8, new SecureRandom());
			isZero = rand.equals(zero);
			tooLarge = rand.compareTo(n) >= 0;
		} while (isZero || tooLarge);
		return rand;
	}

	public static byte[] generateSEMSM2PrivateKey() {
		BigInteger zero = BigInteger.ZERO;
		BigInteger d = zero;
		boolean isZero, tooLarge;
		do {
			d = new BigInteger(256, new SecureRandom());
			isZero = d.equals(zero);
			tooLarge = d.compareTo(n) >= 0;

		} while (isZero || tooLarge);

		byte[] dfix = EncodeUtil.bigInteger2ByteArray(d);

		return dfix;

	}

	public static PublicKey point2PublicKey(ECPoint point) throws NoSuchAlgorithmException, InvalidKeySpecException {
		ECNamedCurveParameterSpec cspec = new ECNamedCurveParameterSpec("sm2p256v1", curve, G, param.getN());
		ECPublicKeySpec pukey = new ECPublicKeySpec(point, cspec);
		return KeyFactory.getInstance("EC").generatePublic(pukey);
	}

	public static ECPoint pack2Point(byte[] pubkey) {
		return curve.decodePoint(pubkey);
	}

	/**
	 * Returns d⁻¹·G as a 65-byte uncompressed point (0x04, X, Y); modInverse throws
	 * ArithmeticException if d is a multiple of n, including zero.
	 */
	public static byte[] generateSM2PublicKeyPoint(byte[] d) {
		BigInteger dd = EncodeUtil.byteArray2BigInteger(d);

		dd = dd.modInverse(n);

		ECPoint pukey = G.multiply(dd);
		return pukey.normalize().getEncoded(false);
	}

	/**
	 * Returns k·G in the same uncompressed encoding.
	 */
	public static byte[] calckG(byte[] k) {
		BigInteger kk = EncodeUtil.byteArray2BigInteger(k);
		ECPoint kG = G.multiply(kk);
		return kG.normalize().getEncoded(false);
	}

	public static PublicKey toPublicKey(byte[] sm2fixKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(sm2fixKey);
		KeyFactory keyFactory = KeyFactory.getInstance("EC", "MSSP");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);

		return publicKey;

	}

	public static ECPoint getPoint(PublicKey publickey) throws InvalidKeyException {
		ECPublicKeyParameters ecpuk = (ECPublicKeyParameters) ECUtil.generatePublicKeyParameter(publickey);
		ECPoint q = ecpuk.getQ();
		return q;
	}

	/**
	 * Decodes klG as point P and returns d⁻¹·P − G, uncompressed; d is read as an unsigned
	 * big-endian integer.
	 */
	public static byte[] generateSM2PublicKey2(byte[] d, byte[] klG) {
		BigInteger dd = new BigInteger(1, d);

		dd = dd.modInverse(n);
		ECPoint klGP = curve.decodePoint(klG);

		return klGP.multiply(dd).subtract(G).normalize().getEncoded(false);
	}

	/**
	 * With fresh k1 and k2, the point k1·R + k2·G gives x, then r = (x + e) mod n, s1 = d·k1 mod n
	 * and s2 = d·(r + k2) mod n. Returning r, s1 and s2 instead of a final s leaves the last step
	 * to clientSemSign.
	 */
	public static BigInteger[] serverSign(ECPoint R, BigInteger sm2prikey, BigInteger e) {

		BigInteger k1 = genRandom(32);
		BigInteger k2 = genRandom(32);
		ECPoint R1 = R.multiply(k1);
		ECPoint G2 = G.multiply(k2);
		ECPoint rp = R1.add(G2).normalize();
		BigInteger rx = rp.getAffineXCoord().toBigInteger();
		BigInteger r = rx.add(e).mod(n);
		BigInteger s1 = sm2prikey.multiply(k1).mod(n);
		BigInteger s2 = sm2prikey.multiply(r.add(k2)).mod(n);

		return new BigInteger[] { r, s1, s2 };

	}

	/**
	 * Byte-level wrapper: decodes R, e and d, runs serverSign, and encodes r, s1 and s2 in that
	 * order.
	 */
	public static byte[][] serverSemSign(byte[] Rpoint, byte[] d, byte[] e) {
		ECPoint R = curve.decodePoint(Rpoint);
		BigInteger BE = EncodeUtil.byteArray2BigInteger(e);
		BigInteger sm2prikey = EncodeUtil.byteArray2BigInteger(d);
		BigInteger[] rs = serverSign(R, sm2prikey, BE);
		byte[][] result = new byte[3][];
		for (int i = 0; i < 3; i++) {
			result[i] = EncodeUtil.bigInteger2ByteArray(rs[i]);
		}

		return result;
	}

	/**
	 * Finishes the signature as s = (d·k·s1 + d·s2 − r) mod n and DER-encodes SEQUENCE { r, s },
	 * the form that verify parses.
	 */
	public static byte[] clientSemSign(byte[] r, byte[] s1, byte[] s2, byte[] d, byte[] k) {
		BigInteger rbig = EncodeUtil.byteArray2BigInteger(r);
		BigInteger s1big = EncodeUtil.byteArray2BigInteger(s1);
		BigInteger s2big = EncodeUtil.byteArray2BigInteger(s2);
		BigInteger dbig = EncodeUtil.byteArray2BigInteger(d);
		BigInteger kbig = EncodeUtil.byteArray2BigInteger(k);

		BigInteger s = dbig.multiply(kbig).multiply(s1big).add(dbig.multiply(s2big)).subtract(rbig).mod(n);
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(rbig));
		v.add(new ASN1Integer(s));
		ASN1Sequence seq = new DERSequence(v);
		try {
			return seq.getEncoded();
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}

	/**
	 * certReqInfo must be a DER CertificationRequestInfo SEQUENCE; it is paired with the
	 * sm2sign-with-sm3 algorithm identifier, and stsign becomes the signature bit string.
	 */
	public static byte[] packCertReq(byte[] certReqInfo, byte[] stsign) throws IOException {
		ASN1Sequence obj = (ASN1Sequence) ASN1Sequence.fromByteArray(certReqInfo);

		CertificationRequestInfo reqinfo = CertificationRequestInfo.getInstance(obj);

		CertificationRequest req = new CertificationRequest(reqinfo, new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3), new DERBitString(stsign));
		return req.getEncoded();

	}

	/**
	 * Computes SM3(Z || data). Z hashes the bit length of the fixed ID as 16 bits, the ID itself,
	 * curve coefficients a and b, G, and the key point, with each coordinate padded to 32 bytes.
	 */
	public static byte[] sm3ForSM2(PublicKey publickey, byte[] data) throws InvalidKeyException {
		ECPoint q = getPoint(publickey).normalize(), g = G.normalize();
		byte[] id = "1234567812345678".getBytes();
		java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
		// The ID is 16 bytes, so its length is 128 bits: the high byte written is 0 and the low
		// byte is 0x80, since write keeps only the low eight bits.
		z.write(id.length * 8 >> 8);
		z.write(id.length * 8);
		z.write(id, 0, id.length);
		for (BigInteger v : new BigInteger[] { curve.getA().toBigInteger(), curve.getB().toBigInteger(), g.getAffineXCoord().toBigInteger(),
				g.getAffineYCoord().toBigInteger(), q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger() }) {
			z.write(EncodeUtil.bigInteger2ByteArray(v, 32), 0, 32);
		}
		java.io.ByteArrayOutputStream m = new java.io.ByteArrayOutputStream();
		m.write(CipherUtil.sm3(z.toByteArray()), 0, 32);
		m.write(data, 0, data.length);
		return CipherUtil.sm3(m.toByteArray());
	}

	/**
	 * e is a digest such as sm3ForSM2 returns. With t = (r + s) mod n and P = s·G + t·Q, the
	 * signature holds when t is nonzero and r equals (e + x of P) mod n.
	 */
	public static boolean verify(PublicKey publickey, byte[] signature, byte[] e) throws InvalidKeyException {
		ASN1Sequence seq = ASN1Sequence.getInstance(signature);
		BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
		BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
		BigInteger t = r.add(s).mod(n);
		ECPoint p = G.multiply(s).add(curve.decodePoint(getPoint(publickey).getEncoded(false)).multiply(t)).normalize();
		return t.signum() != 0 && r.equals(EncodeUtil.byteArray2BigInteger(e).add(p.getAffineXCoord().toBigInteger()).mod(n));
	}
}
