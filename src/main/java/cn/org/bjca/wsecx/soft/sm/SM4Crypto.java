package cn.org.bjca.wsecx.soft.sm;

/**
 * SM4 with PKCS#5/#7 padding: CBC when an IV is given, ECB when it is null.
 */
public class SM4Crypto {

	/** mode is the caller's padding mode; the IV alone picks the block mode. */
	public byte[] encrypt_pkcs5(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		return new SM4Engine().encrypt(iv == null ? SM4Engine.ECB : SM4Engine.CBC, key, iv, data);
	}

	public byte[] decrypt_pkcs5(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		return new SM4Engine().decrypt(iv == null ? SM4Engine.ECB : SM4Engine.CBC, key, iv, data);
	}
}
