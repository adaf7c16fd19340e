/*
 * Adapts the soft-container SM2 primitives to byte-array keys: key generation, encryption to a
 * certificate's key, decryption, SM3 hashing with Z, and signing and verification. Most methods
 * build a fresh soft.core.SM2Engine for each call, so no engine state is shared between calls. The
 * shared state is the curve parameters in PARAMS. Public keys go through publicKey(), which reads
 * X and Y from offsets 1 and 33. When the caller passes isHashed, sign and verify do the SM2
 * arithmetic here instead, on an e from derHash.
 */
package cn.org.bjca.wsecx.soft.sm.sm2;

import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.AsymmetricCipherKeyPair;
import cn.org.bjca.wsecx.core.crypto.generators.ECKeyPairGenerator;
import cn.org.bjca.wsecx.core.crypto.params.ECDomainParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECKeyGenerationParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPrivateKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.core.math.ec.ECPoint;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 on the recommended curve for the soft container, on top of soft.core.SM2Engine. Public keys
 * are 04 || X || Y (65 bytes), private keys d (32 bytes), signatures DER (r, s), ciphertexts DER
 * (x, y, C3, C2).
 */
public class SM2Engine {
	/**
	 * Curve parameters shared by every method; private scalars are taken modulo its order n, and
	 * points are built on its curve.
	 */
	private static final ECDomainParameters PARAMS = cn.org.bjca.wsecx.soft.core.SM2Engine.getECDomainParameters();

	public DeviceKeyPair genSm2Keypair() {
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		generator.init(new ECKeyGenerationParameters(PARAMS, new SecureRandom()));
		AsymmetricCipherKeyPair pair = generator.generateKeyPair();
		ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ();
		// The public key is X || Y with no 04 prefix, 64 bytes, while derHash and publicKey() skip
		// a first byte; a caller must prefix 0x04 before passing it there.
		return new DeviceKeyPair(Arrays.byteArrayConcat(SM3Digest.to32(q.getX().toBigInteger()),
				SM3Digest.to32(q.getY().toBigInteger())), SM3Digest.to32(((ECPrivateKeyParameters) pair.getPrivate()).getD()));
	}

	public byte[] sm2Encrypt(X509CertificateStructure cert, byte[] data) {
		cn.org.bjca.wsecx.soft.core.SM2Engine eng = new cn.org.bjca.wsecx.soft.core.SM2Engine();
		// Takes the certificate's public-key bit string as 04 || X || Y; encryption needs only
		// that key, so the private-key and digest slots are null.
		eng.init(true, false, null, publicKey(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), null);
		try {
			return eng.processBlock(data, 0, data.length);
		} catch (Exception e) {
			// Any engine failure surfaces as NONSYMM_CIPHER_INVALID, with the cause kept.
			throw new WSecurityEngineException(ErrorInfo.NONSYMM_CIPHER_INVALID, e);
		}
	}

	public byte[] sm2Decrypt(byte[] priKey, byte[] cipher) {
		cn.org.bjca.wsecx.soft.core.SM2Engine eng = new cn.org.bjca.wsecx.soft.core.SM2Engine();
		// priKey is read as an unsigned big-endian d; decryption needs no public key or digest.
		eng.init(false, true, new ECPrivateKeyParameters(new BigInteger(1, priKey), PARAMS), null, null);
		try {
			return eng.processBlock(cipher, 0, cipher.length);
		} catch (Exception e) {
			throw new WSecurityEngineException(ErrorInfo.NONSYMM_CIPHER_INVALID, e);
		}
	}

	/** e = SM3(Z || data) for the 65-byte public key and the default user ID. */
	public byte[] derHash(byte[] data, byte[] publicKey) {
		ECPoint q = publicKey(publicKey).getQ();
		SM3Digest sm3 = new SM3Digest();
		// Z comes from the key's affine X, Y and the default ID; data is then appended, and the
		// 32-byte digest is e.
		sm3.addId(q.getX().toBigInteger(), q.getY().toBigInteger(), SM3Digest.SM3HASH_ID);
		sm3.update(data, 0, data.length);
		byte[] e = new byte[32];
		sm3.doFinal(e, 0);
		return e;
	}

	/**
	 * Signs data, or with isHashed the ready e of derHash. Without a public key it is computed
	 * from the private one.
	 */
	public byte[] sm3WithSM2Sign(byte[] data, byte[] publicKey, byte[] priKey, boolean isHashed) {
		BigInteger d = new BigInteger(1, priKey);
		// With no public key given, Q is computed as d·G.
		ECPublicKeyParameters pub = publicKey != null ? publicKey(publicKey) : new ECPublicKeyParameters(PARAMS.getG().multiply(d), PARAMS);
		// Unhashed data goes to the engine with an SM3Digest; signing errors surface as
		// SIGN_CRYPT_ERROR.
		if (!isHashed) {
			cn.org.bjca.wsecx.soft.core.SM2Engine eng = new cn.org.bjca.wsecx.soft.core.SM2Engine();
			eng.init(true, true, new ECPrivateKeyParameters(d, PARAMS), pub, new SM3Digest());
			try {
				return eng.processBlock(data, 0, data.length);
			} catch (Exception e) {
				throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR, e);
			}
		}
		BigInteger n = PARAMS.getN();
		// The ready e is read as an unsigned big-endian integer.
		BigInteger e = new BigInteger(1, data);
		SecureRandom random = new SecureRandom();
		while (true) {
			// Draws k from n's bit length reduced mod n, and retries a zero k.
			BigInteger k = new BigInteger(n.bitLength(), random).mod(n);
			if (k.signum() == 0) {
				continue;
			}
			BigInteger r = e.add(PARAMS.getG().multiply(k).getX().toBigInteger()).mod(n);
			// r = 0 or r + k = n would give an unusable signature, so a fresh k is drawn.
			if (r.signum() == 0 || r.add(k).equals(n)) {
				continue;
			}
			// s = (1 + d)^-1 · (k − r·d) mod n; e.g. n = 7, d = 2, k = 5, r = 3 gives 5 · (−1) mod
			// 7 = 2. If d + 1 is a multiple of n, modInverse throws ArithmeticException, which is
			// not caught here.
			BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
			if (s.signum() != 0) {
				ASN1EncodableVector v = new ASN1EncodableVector();
				v.add(new DERInteger(r));
				v.add(new DERInteger(s));
				return new DERSequence(v).getDEREncoded();
			}
		}
	}

	/** Checks a signature against a 65-byte public key or a DER certificate holding one. */
	public boolean vefiySM3WithSM2Sign(byte[] data, byte[] publicKeyOrCert, byte[] sign, boolean isHashed) {
		try {
			byte[] pub = publicKeyOrCert;
			// Anything not exactly 65 bytes starting with 0x04 is parsed as a DER certificate, so
			// a bare 64-byte X || Y takes that path and ends as false.
			if (pub.length != 65 || pub[0] != 0x04) {
				pub = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(pub)).getSubjectPublicKeyInfo()
						.getPublicKeyData().getBytes();
			}
			ECPublicKeyParameters q = publicKey(pub);
			if (!isHashed) {
				cn.org.bjca.wsecx.soft.core.SM2Engine eng = new cn.org.bjca.wsecx.soft.core.SM2Engine();
				eng.init(false, false, null, q, new SM3Digest());
				eng.setformalValue(data);
				// The engine reports success as text; its output is decoded with the default
				// charset and compared to that marker.
				return new String(eng.processBlock(sign, 0, sign.length)).equals("verify_successful");
			}
			ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Object.fromByteArray(sign));
			BigInteger r = DERInteger.getInstance(seq.getObjectAt(0)).getValue();
			BigInteger s = DERInteger.getInstance(seq.getObjectAt(1)).getValue();
			BigInteger n = PARAMS.getN();
			// r and s must both lie in [1, n−1].
			if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
				return false;
			}
			BigInteger t = r.add(s).mod(n);
			if (t.signum() == 0) {
				return false;
			}
			// x1 is the X coordinate of s·G + t·Q, with t = (r + s) mod n checked non-zero above.
			BigInteger x1 = PARAMS.getG().multiply(s).add(q.getQ().multiply(t)).getX().toBigInteger();
			// Valid when (e + x1) mod n reproduces r.
			return new BigInteger(1, data).add(x1).mod(n).equals(r);
		} catch (Exception e) {
			// Parse, point and engine errors all read as an invalid signature, not an exception.
			return false;
		}
	}

	/**
	 * Needs at least 65 bytes; byte 0 is skipped without a check, X is bytes 1–32 and Y is bytes
	 * 33–64, both unsigned.
	 */
	private static ECPublicKeyParameters publicKey(byte[] pub65) {
		byte[] x = new byte[32];
		byte[] y = new byte[32];
		System.arraycopy(pub65, 1, x, 0, 32);
		System.arraycopy(pub65, 33, y, 0, 32);
		return new ECPublicKeyParameters(cn.org.bjca.wsecx.soft.core.SM2Engine.getECPointWithXY(new BigInteger(1, x),
				new BigInteger(1, y)), PARAMS);
	}
}
