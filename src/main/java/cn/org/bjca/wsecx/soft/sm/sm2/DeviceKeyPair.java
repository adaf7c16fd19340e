package cn.org.bjca.wsecx.soft.sm.sm2;

/**
 * An SM2 key pair: public key X || Y (64 bytes), private key d (32 bytes).
 */
public class DeviceKeyPair {
	private final byte[] publicKey;
	private final byte[] privateKey;

	public DeviceKeyPair(byte[] publicKey, byte[] privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}
}
