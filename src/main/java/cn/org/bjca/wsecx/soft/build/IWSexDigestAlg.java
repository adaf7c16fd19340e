/*
 * Contract for a digest: hash returns the digest of the input, and verify checks a digest against
 * data.
 */
package cn.org.bjca.wsecx.soft.build;

public interface IWSexDigestAlg {

    byte[] hash(byte[] data);

    boolean verify(byte[] digest, byte[] data);
}
