/*
 * Holds one static 16-byte symmetric key, set by init from the SHA-1 of tokenId, "#" and random,
 * and uses it to encrypt and decrypt byte arrays. init must run before either call, and any cipher
 * failure returns null instead of throwing.
 */
package cn.org.bjca.signet.core;

import android.content.Context;

import cn.org.bjca.mssp.util.CipherUtil;
import cn.org.bjca.mssp.util.SymKeyUtil;
import cn.org.bjca.signet.helper.utils.StringUtils;

public class SignetEncode {
	public static final int RANDOM_LEN = 32;
	public static final String SOFT = "SoftWirelessImpl";

	public static final int SM4 = 2;
	public static final int TDES = 1;
	public static final int ECB = 0;
	public static final int CBC = 1;

	public static final String SPLIT = "#";

	private static byte[] initSeed;
	private Context context;

	public SignetEncode(Context context) {
		this.context = context;
	}

	public static void init(String tokenId, String random) {
		String seedString = tokenId + SPLIT + random;
		// SHA-1 gives 20 bytes, of which only the first 16 are kept as the key.
		byte[] hash = CipherUtil.hash("SHA1", seedString.getBytes());
		initSeed = new byte[16];
		System.arraycopy(hash, 0, initSeed, 0, 16);
	}

	public byte[] symmEncryptData(byte[] param) {

		byte[] results = null;
		try {
			results = SymKeyUtil.encrypt(initSeed, param);
		} catch (Exception e) {
		}
		return results;

	}

	public byte[] symmDecryptData(byte[] param) {
		byte[] results = null;
		try {
			results = SymKeyUtil.decrypt(initSeed, param);
		} catch (Exception e) {
		}
		return results;
	}

	public static String genRandom() {
		return StringUtils.base64Encode(SymKeyUtil.GenRandomKey(RANDOM_LEN));
	}
}
