package cn.org.bjca.wsecx.soft.build.sign;

/**
 * One signature algorithm. With the flag set, the data given is already the hash.
 */
public interface IWSexSign {

    byte[] sign(byte[] data, byte[] priKey, byte[] cert, boolean isHashed);

    /** The form of a hash that is signed: a DigestInfo for RSA, e = SM3(Z || data) for SM2. */
    byte[] derHash(byte[] data, byte[] certOrPubKey);

    boolean verify(byte[] data, byte[] sign, byte[] pubKey, boolean isHashed);
}
