package cn.org.bjca.wsecx.soft.build;

/**
 * A symmetric algorithm; padding selects the block mode (0 ECB, 1 CBC), a null IV goes with ECB.
 */
public interface IWSexSymAlg {

    byte[] encrypt(byte[] data, byte[] key, int keyLen, int padding, byte[] iv);

    byte[] decrypt(byte[] data, byte[] key, int keyLen, int padding, byte[] iv);

    byte[] encrypt(byte[] data, String password, int keyLen, int padding, byte[] iv);

    byte[] decrypt(byte[] data, String password, int keyLen, int padding, byte[] iv);

    ParamSym initParam(int alg, int mode);

    byte[] generateKey(char[] password);
}
