/*
 * Makes a signer from an algorithm number or a key-algorithm name, together with a hash method.
 */
package cn.org.bjca.wsecx.soft.build.sign;

public interface IWSexSignBuilder {

    IWSexSign buildSign(int algno, int hashMethod);

    IWSexSign buildSign(String keyAlg, int hashMethod);
}
