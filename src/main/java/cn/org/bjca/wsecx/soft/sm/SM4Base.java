package cn.org.bjca.wsecx.soft.sm;

/**
 * One SM4 block with a given key (BouncyCastle's SM4 engine); keeps no state between calls.
 */
public class SM4Base {

	public byte[] processBlock(boolean forEncryption, byte[] key, byte[] block) {
		org.bouncycastle.crypto.engines.SM4Engine sm4 = new org.bouncycastle.crypto.engines.SM4Engine();
		sm4.init(forEncryption, new org.bouncycastle.crypto.params.KeyParameter(key));
		byte[] out = new byte[16];
		sm4.processBlock(block, 0, out, 0);
		return out;
	}
}
