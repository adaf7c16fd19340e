package cn.org.bjca.wsecx.soft.sm;

import cn.org.bjca.wsecx.core.crypto.Digest;
import cn.org.bjca.wsecx.core.crypto.params.ECDomainParameters;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

import java.math.BigInteger;

/**
 * SM3 digest (BouncyCastle's), with addId to prefix the SM2 signer value
 * Z = SM3(ENTL || ID || a || b || xG || yG || x || y) of a public key.
 */
public class SM3Digest implements Digest {

	/** The default SM2 user ID. */
	public static final byte[] SM3HASH_ID = "1234567812345678".getBytes();

	private final org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();

	/** Feeds Z of the public key (x, y) and user ID, so the digest becomes SM3(Z || message). */
	public void addId(BigInteger x, BigInteger y, byte[] id) {
		ECDomainParameters p = SM2Engine.getECDomainParameters();
		int bits = id.length * 8;
		byte[] input = Arrays.byteArrayConcat(new byte[] { (byte) (bits >> 8), (byte) bits }, id,
				to32(p.getCurve().getA().toBigInteger()), to32(p.getCurve().getB().toBigInteger()),
				to32(p.getG().getX().toBigInteger()), to32(p.getG().getY().toBigInteger()), to32(x), to32(y));
		org.bouncycastle.crypto.digests.SM3Digest z = new org.bouncycastle.crypto.digests.SM3Digest();
		z.update(input, 0, input.length);
		byte[] zValue = new byte[32];
		z.doFinal(zValue, 0);
		sm3.update(zValue, 0, zValue.length);
	}

	/** The value as exactly 32 unsigned bytes. */
	public static byte[] to32(BigInteger v) {
		byte[] b = v.toByteArray();
		byte[] out = new byte[32];
		int len = Math.min(b.length, 32);
		System.arraycopy(b, b.length - len, out, 32 - len, len);
		return out;
	}

	public String getAlgorithmName() {
		return "SM3";
	}

	public int getDigestSize() {
		return 32;
	}

	public void update(byte in) {
		sm3.update(in);
	}

	public void update(byte[] in, int inOff, int len) {
		sm3.update(in, inOff, len);
	}

	public int doFinal(byte[] out, int outOff) {
		return sm3.doFinal(out, outOff);
	}

	public void reset() {
		sm3.reset();
	}
}
