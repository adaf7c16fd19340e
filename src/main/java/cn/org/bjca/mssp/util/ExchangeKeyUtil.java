/*
 * Turns key bytes into SM2 key objects through the provider registered as "MSSP": a public key
 * from the Base64 constant held in this class, and a private key from bytes the caller supplies.
 * SymKeyUtil uses the public key to wrap data and the private key to unwrap it.
 */
package cn.org.bjca.mssp.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class ExchangeKeyUtil {
	
	private static String pubData = "MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE5d5jboJWvV5d+f6JtARodj0daIXPHdVxjc0uBC7eSLxKG1KboH8r94Abd1/EYLxLsZqJ24OqwIRBOELnpG6cIw==";
	public static PublicKey getExchangePub() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
		byte[] publicKeyByte = EncodeUtil.base64Decode(pubData);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyByte);
		PublicKey publicKeyReturn = KeyFactory.getInstance("SM2", "MSSP").generatePublic(spec);
		return publicKeyReturn;
	}
	/**
	 * data must hold a DER PKCS#8 encoding; other bytes fail with InvalidKeySpecException.
	 */
	public static PrivateKey getExchangePrivate(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
		PKCS8EncodedKeySpec prk = new PKCS8EncodedKeySpec(data);    
        PrivateKey privateKeyReturn = KeyFactory.getInstance("SM2", "MSSP").generatePrivate(prk);
        return privateKeyReturn;
	}
}
