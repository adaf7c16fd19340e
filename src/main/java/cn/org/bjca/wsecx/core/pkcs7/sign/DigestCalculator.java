package cn.org.bjca.wsecx.core.pkcs7.sign;

import java.security.NoSuchAlgorithmException;

/**
 * getDigest may throw NoSuchAlgorithmException, so every caller must handle an unavailable
 * algorithm.
 */
interface DigestCalculator
{
	/**
	 * Gets the digest.
	 * 
	 * @return the digest
	 * @throws NoSuchAlgorithmException the no such algorithm exception
	 */
	byte[ ] getDigest() throws NoSuchAlgorithmException;
}
