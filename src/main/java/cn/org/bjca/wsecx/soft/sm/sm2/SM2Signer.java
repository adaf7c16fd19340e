package cn.org.bjca.wsecx.soft.sm.sm2;

import cn.org.bjca.wsecx.core.math.ec.ECPoint;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

import java.math.BigInteger;

public class SM2Signer {

	/** The curve point of a 64-byte X || Y public key. */
	public ECPoint decodePoint(byte[] xy) {
		byte[] x = new byte[32];
		byte[] y = new byte[32];
		System.arraycopy(xy, 0, x, 0, 32);
		System.arraycopy(xy, 32, y, 0, 32);
		return SM2Engine.getECPointWithXY(new BigInteger(1, x), new BigInteger(1, y));
	}
}
