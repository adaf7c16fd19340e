/*
 * Five certificate kinds: RSA and SM2, each for login or signing, plus all.
 */
package cn.org.bjca.signet;

/**
 * 证书类型，ALL_CERT 取全部证书
 */
public enum CertType {
	ALL_CERT, RSA_LOGIN_CERT, RSA_SIGN_CERT, SM2_LOGIN_CERT, SM2_SIGN_CERT
}
