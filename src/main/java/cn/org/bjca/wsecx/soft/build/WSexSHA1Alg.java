package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.outter.util.Arrays;

/**
 * SHA-1 digest with a fresh digest object per call, so output is always 20 bytes.
 */
public class WSexSHA1Alg implements IWSexDigestAlg {

	@Override
	public byte[] hash(byte[] data) {
		SHA1Digest digest = new SHA1Digest();
		digest.update(data, 0, data.length);
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal(hash, 0);
		return hash;
	}

	@Override
	public boolean verify(byte[] digest, byte[] data) {
		return Arrays.areEqual(digest, hash(data));
	}
}
