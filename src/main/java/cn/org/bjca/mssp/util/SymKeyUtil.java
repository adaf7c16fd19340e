/*
 * Encrypts and decrypts with SM4 in CBC mode under PKCS5 padding, and wraps results or PIN digests
 * with SM2 using the exchange keys from ExchangeKeyUtil. encryptByOTP derives an SM4 key from a
 * one-time value, prefixes the data with its SHA-1 digest, encrypts it, then SM2-encrypts the
 * result with the exchange public key. decryptByOTP undoes those steps in reverse order with the
 * matching private key and checks the digest. Every cipher is requested from the "MSSP" provider,
 * which the static block registers before first use.
 */
package cn.org.bjca.mssp.util;

import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymKeyUtil {

	private static String SYMALG = "SM4/CBC/PKCS5Padding";
	private static String SYMKEYALG = "SM4";
	
	/**
	 * A 16-byte value, one SM4 block, shared by every SM4 call here, so data encrypted by these
	 * methods decrypts only with this same IV.
	 */
	private static byte[] iv = new byte[] { 0x0F, 0x0E, 0x0D, 0x0C, 0x0B, 0x0A, 0x09, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x00 };

	static {
		Security.addProvider(new MSSPProvider());
	}

	/**
	 * Returns keylen random bytes; encrypt and decrypt need a 16-byte key for SM4.
	 */
	public static byte[] GenRandomKey(int keylen){
		SecureRandom s = new SecureRandom();
		byte[] b = new byte[keylen];
		s.nextBytes(b);
		return b;
	}
	
	public static byte[] encrypt(byte[] key, byte[] plainData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");
		SecretKeySpec k = new SecretKeySpec(key, SYMKEYALG);
		IvParameterSpec ivp = new IvParameterSpec(iv);
		
		cipher.init(Cipher.ENCRYPT_MODE, k, ivp);

		byte[] ciphertext = cipher.doFinal(plainData);

		return ciphertext;

	}

	public static byte[] decrypt(byte[] key, byte[] ciphertext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");

		SecretKeySpec k = new SecretKeySpec(key, SYMKEYALG);		
		IvParameterSpec ivp = new IvParameterSpec(iv);
		
		cipher.init(Cipher.DECRYPT_MODE, k, ivp);

		byte[] plaintext = cipher.doFinal(ciphertext);
		return plaintext;

	}

	/**
	 * Keeps the first 16 of SHA-1's 20 output bytes, so the same otp always yields the same SM4
	 * key.
	 */
	private static byte[] getKeyFromOTP(byte[] otp) {
		byte[] otpHash = CipherUtil.hash("SHA1", otp);
		byte[] key = new byte[16];
		System.arraycopy(otpHash, 0, key, 0, key.length);
		return key;
	}

	public static byte[] encryptByOTP(byte[] otp, byte[] plainData) throws Exception {

		byte[] key = getKeyFromOTP(otp);

		byte[] dataHash = CipherUtil.hash("SHA1", plainData);
		
		// The layout is digest then data: 10 bytes of data give 30 bytes here, which padding turns
		// into 32 bytes of SM4 ciphertext.
		byte[] toEnc = new byte[plainData.length+dataHash.length];
		
		System.arraycopy(dataHash, 0, toEnc, 0, dataHash.length);
		System.arraycopy(plainData, 0, toEnc, dataHash.length, plainData.length);
		
		Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");
		SecretKeySpec k = new SecretKeySpec(key, SYMKEYALG);
		IvParameterSpec ivp = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, k, ivp);

		byte[] ciphertext = cipher.doFinal(toEnc);
		if (ciphertext == null) {
			throw new Exception("encrypt by otp return empty");
		}
		// wrap the symmetric ciphertext with the exchange public key
		PublicKey exchangePub = ExchangeKeyUtil.getExchangePub();
		Cipher sm2cipher = Cipher.getInstance("SM2", "MSSP");
		sm2cipher.init(Cipher.ENCRYPT_MODE, exchangePub);
		byte[] ciphertext2 = sm2cipher.doFinal(ciphertext);

		return ciphertext2;

	}

	public static byte[] decryptByOTP(byte[] otp, byte[] ciphertext2, byte[] keyExchangePri) throws Exception {

		Cipher sm2cipher = Cipher.getInstance("SM2", "MSSP");
		// keyExchangePri holds the PKCS#8 bytes of the exchange private key.
		sm2cipher.init(Cipher.DECRYPT_MODE, ExchangeKeyUtil.getExchangePrivate(keyExchangePri));
		byte[] ciphertext = sm2cipher.doFinal(ciphertext2);

		byte[] key = getKeyFromOTP(otp);

		Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");

		SecretKeySpec k = new SecretKeySpec(key, SYMKEYALG);
		IvParameterSpec ivp = new IvParameterSpec(iv);
		
		cipher.init(Cipher.DECRYPT_MODE, k, ivp);

		byte[] plaintext = cipher.doFinal(ciphertext);

		byte[] hash = new byte[20];//SHA1 20 byte SM3 32byte  

		System.arraycopy(plaintext, 0, hash, 0, hash.length);

		// For 30 bytes of plaintext this leaves 10 data bytes after the 20-byte digest; fewer than
		// 20 bytes gives a negative size and NegativeArraySizeException.
		byte[] data = new byte[plaintext.length - hash.length];

		System.arraycopy(plaintext, hash.length, data, 0, data.length);

		
		byte[] dataHash = CipherUtil.hash("SHA1", data);
		
		// A wrong otp yields a different SM4 key; if doFinal still succeeds, the recovered digest
		// fails to match here.
		if(!ByteArrayUtil.equal(hash, dataHash)){
			throw new Exception("otp not match");
		}
		return data;
		
		

	}

	/**
	 * Encrypts the same PIN twice and prints both Base64 results.
	 */
	public static void main(String[] args) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String pin1 = "123456";
		String epin1 = encPin(pin1);
		
		String pin2 = "123456";
		String epin2 = encPin(pin2);
		
		System.out.println("epin1="+epin1);
		System.out.println("epin2="+epin2);
	}
	
	/**
	 * Hashes the PIN bytes, taken in the platform default charset, with SM3, SM2-encrypts the
	 * digest with the exchange public key, and returns the result as Base64.
	 */
	public static String encPin(String pin) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		byte[] pinHash = CipherUtil.hash("SM3", pin.getBytes());
		PublicKey exchangePub = ExchangeKeyUtil.getExchangePub();
		Cipher sm2cipher = Cipher.getInstance("SM2", "MSSP");
		sm2cipher.init(Cipher.ENCRYPT_MODE, exchangePub);
		byte[] epin = sm2cipher.doFinal(pinHash);

		return EncodeUtil.base64Encode(epin);
	
	}
}
