/*
 * Generates RSA key pairs, encrypts with PKCS#1 v1.5 under the public key in an X.509 certificate,
 * decrypts with a serialized CRT private key, and reads certificates and their public keys.
 * initParam must run before either key-generation method, because both read the key size from
 * parm, which is null until then. generateKeyPair emits keys in a length-prefixed layout: each
 * BigInteger is written as a 4-byte big-endian length followed by its two's-complement bytes.
 * decrypt and the static reader parse that same layout back, so field order in writers and readers
 * has to stay in step. The certificate helpers return null or a "-NULL" tag instead of throwing
 * when parsing fails.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.AsymmetricBlockCipher;
import cn.org.bjca.wsecx.core.crypto.AsymmetricCipherKeyPair;
import cn.org.bjca.wsecx.core.crypto.InvalidCipherTextException;
import cn.org.bjca.wsecx.core.crypto.encodings.PKCS1Encoding;
import cn.org.bjca.wsecx.core.crypto.engines.RSAEngine;
import cn.org.bjca.wsecx.core.crypto.generators.RSAKeyPairGenerator;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyGenerationParameters;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.core.jce.provider.JCERSAPrivateCrtKey;
import cn.org.bjca.wsecx.core.jce.provider.PubRSAPrivateCrtKey;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Enumeration;
import java.util.Hashtable;

public class WSexAsymmAlgRSA2048 implements IWSexAsymmAlg {
	private static final String ALGSIGN = "SHA256WITHRSA";
	private static final String DISALG = "RSA";
	/**
	 * Set only by initParam; holds the algorithm name, the key length in bits and the signature
	 * algorithm name.
	 */
	private ParamAsymm parm;
	@Override
	public Hashtable<String,byte[]> generateKeyPair() {
		
		Hashtable<String,byte[]> out = new Hashtable<String,byte[]>();
		SecureRandom random = new SecureRandom();
		BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
		// F4 is 65537, 20 is the prime certainty handed to the generator, and the key size is
		// whatever length initParam received, e.g. 2048.
		RSAKeyGenerationParameters rsaKeyGenerationParameters = new RSAKeyGenerationParameters(
				publicExponent, random, parm.getDisymLen(), 20);
		RSAKeyPairGenerator rsaKeyPairGenerator = new RSAKeyPairGenerator();
		rsaKeyPairGenerator.init(rsaKeyGenerationParameters);
		AsymmetricCipherKeyPair asymmetricKeyPair = rsaKeyPairGenerator
				.generateKeyPair();
		RSAPrivateCrtKeyParameters privateKeyParams = (RSAPrivateCrtKeyParameters) asymmetricKeyPair.getPrivate();
		
	    	
		// Public key bytes are the modulus then the exponent, each length-prefixed; with e = 65537
		// the exponent entry is 00 00 00 03 01 00 01, and a 2048-bit modulus with its top bit set
		// takes 257 bytes because toByteArray adds a zero sign byte.
		byte[] publicKey = getRSAKeyParameters((RSAKeyParameters) (asymmetricKeyPair.getPublic()));
	    // Private key bytes hold eight length-prefixed fields in the order n, e, d, p, q, dP, dQ,
	    // qInv, the order decrypt reads them back in.
	    byte[] privateKey = getRSAPrivateCrtKeyParameters(privateKeyParams);
	     
	    out .put("PUBLICKEY", publicKey);
	    out.put("PRIVATEKEY",privateKey);
		return out;
	}

	/**
	 * Same key generation as generateKeyPair, but the private key is returned as the getEncoded
	 * output of a PubRSAPrivateCrtKey wrapper instead of the length-prefixed layout.
	 */
	@Override
	public Hashtable<String,byte[]> generateKeyPairJNI() {
		Hashtable<String,byte[]> out = new Hashtable<String,byte[]>();
		SecureRandom random = new SecureRandom();
		BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
		RSAKeyGenerationParameters rsaKeyGenerationParameters = new RSAKeyGenerationParameters(
				publicExponent, random, parm.getDisymLen(), 20);
		RSAKeyPairGenerator rsaKeyPairGenerator = new RSAKeyPairGenerator();
		rsaKeyPairGenerator.init(rsaKeyGenerationParameters);
		AsymmetricCipherKeyPair asymmetricKeyPair = rsaKeyPairGenerator
				.generateKeyPair();
		RSAPrivateCrtKeyParameters privateKeyParams = (RSAPrivateCrtKeyParameters) asymmetricKeyPair.getPrivate();
		
	    	
		byte[] publicKey = getRSAKeyParameters((RSAKeyParameters) (asymmetricKeyPair.getPublic()));
	    byte[] privateKey = getRSAPrivateCrtKeyParameters(privateKeyParams);
	     JCERSAPrivateCrtKey k=new PubRSAPrivateCrtKey(privateKeyParams);
	   
	    
		
		out .put("PUBLICKEY", publicKey);
	    out.put("PRIVATEKEY",k.getEncoded());
		
		return out;
	}
	/**
	 * Parses certData as a DER certificate, takes its RSA modulus and exponent, and encrypts all
	 * of data as a single PKCS#1 v1.5 block, which for a 2048-bit key carries at most 256 - 11 =
	 * 245 bytes. An IOException from parsing becomes IOSTORE_ERROR, and an
	 * InvalidCipherTextException becomes SYMM_CIPHER_INVALID.
	 */
	@Override
	public byte[] encrypt(byte[] data, byte[] certData) {
		ByteArrayInputStream bais = new ByteArrayInputStream(certData);
		ASN1InputStream aIn = new ASN1InputStream(bais);
		try {
			// A top-level object that is not a SEQUENCE throws ClassCastException, which is not
			// caught here.
			ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
			X509CertificateStructure cert = new X509CertificateStructure(obj);
			RSAPublicKeyStructure tempPublicKey = new RSAPublicKeyStructure(
					(ASN1Sequence) cert.getSubjectPublicKeyInfo()
							.getPublicKey());
			RSAKeyParameters publicKey = new RSAKeyParameters(false, tempPublicKey.getModulus(),
					tempPublicKey.getPublicExponent());
			RSAEngine eng= new RSAEngine();
			
			AsymmetricBlockCipher rsa = new PKCS1Encoding(eng);
			// true selects encryption with the public key; decrypt passes false with the private
			// key.
			rsa.init(true, publicKey);
			int inputBlockSize = data.length;
			return rsa.processBlock(data, 0, inputBlockSize);
		} catch (IOException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
		} catch (InvalidCipherTextException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,e);
		}
		
	}

	/**
	 * Rebuilds the CRT private key from the length-prefixed bytes made by generateKeyPair and
	 * strips PKCS#1 v1.5 padding from data, treated as one ciphertext block. Key bytes that end
	 * early make readInt throw EOFException, reported as IOSTORE_ERROR. Bad padding is reported as
	 * NONSYMM_CIPHER_INVALID.
	 */
	@Override
	public byte[] decrypt(byte[] data, byte[] decryptKey) {
		ByteArrayInputStream bais = new ByteArrayInputStream(decryptKey);

		try {
			RSAPrivateCrtKeyParameters privateKey = getRSAPrivateCrtKeyParameters(bais);

			RSAEngine eng= new RSAEngine();
			AsymmetricBlockCipher rsa = new PKCS1Encoding(eng);
			rsa.init(false, privateKey);

			int inputBlockSize = data.length;
			return rsa.processBlock(data, 0, inputBlockSize);
		} catch (IOException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
		} catch (InvalidCipherTextException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.NONSYMM_CIPHER_INVALID,e);
		}

	}

	/**
	 * Writes the modulus then the public exponent; the target is an in-memory stream, and on an
	 * IOException the method prints it and returns null.
	 */
	private byte[] getRSAKeyParameters(RSAKeyParameters publicKey) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] reVal = null;

		try {
			byte[] b = publicKey.getModulus().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = publicKey.getExponent().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			reVal = baos.toByteArray();
			baos.close();
			dos.close();
		} catch (IOException e) {
			try {
				baos.close();
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
		}
		return reVal;
	}

	/**
	 * Writes the eight CRT fields in the order read back at the reader below; changing the order
	 * on one side alone scrambles every stored key. On an IOException it prints the error and
	 * returns null.
	 */
	private byte[] getRSAPrivateCrtKeyParameters(
			RSAPrivateCrtKeyParameters privateKey) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] reVal = null;
		try {
			byte[] b = privateKey.getModulus().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getPublicExponent().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getExponent().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);

			b = privateKey.getP().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getQ().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getDP().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getDQ().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			b = privateKey.getQInv().toByteArray();
			dos.writeInt(b.length);
			dos.write(b);
			reVal = baos.toByteArray();
			baos.close();
			dos.close();
		} catch (IOException e) {
			try {
				baos.close();
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return reVal;
	}

	/**
	 * Reads the eight fields in writer order n, e, d, p, q, dP, dQ, qInv. A negative length prefix
	 * makes the array allocation throw NegativeArraySizeException.
	 */
	private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(
			ByteArrayInputStream bais) throws IOException {
		DataInputStream publicKeyData = new DataInputStream(bais);

		int length = publicKeyData.readInt();
		byte[] b = new byte[length];
		publicKeyData.read(b);
		BigInteger Modulus = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger publicExponent = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger privateExponent = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger P = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger Q = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger DP = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger DQ = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger QInv = new BigInteger(b);
		publicKeyData.close();

		RSAPrivateCrtKeyParameters privateKey = new RSAPrivateCrtKeyParameters(
				Modulus, publicExponent, privateExponent, P, Q, DP, DQ, QInv);
		return privateKey;
	}

	/**
	 * Public static reader for the two-field public key layout: modulus, then exponent. The result
	 * is flagged as a public key (false), and closing the DataInputStream also closes bais.
	 */
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bais) throws IOException {
		DataInputStream publicKeyData = null;
		publicKeyData = new DataInputStream(bais);

		int length = publicKeyData.readInt();
		byte[] b = new byte[length];
		publicKeyData.read(b);
		BigInteger Modulus = new BigInteger(b);

		length = publicKeyData.readInt();
		b = new byte[length];
		publicKeyData.read(b);
		BigInteger publicExponent = new BigInteger(b);

		RSAKeyParameters publicKey = new RSAKeyParameters(false, Modulus,
				publicExponent);
		publicKeyData.close();

		return publicKey;

	}

	/**
	 * algType is not read; length becomes the key size in bits for both generate methods, and
	 * SHA256WITHRSA is recorded as the signature algorithm.
	 */
	@Override
	public void initParam(int algType, int length) {
		ParamAsymm asymmetricKeySpec = new ParamAsymm();
		asymmetricKeySpec.setDisymAlg(DISALG);
		asymmetricKeySpec.setDisymLen(length);
		asymmetricKeySpec.setDisymHashAlg(ALGSIGN);
		this.parm = asymmetricKeySpec;
		
	}

	/**
	 * Loads p12 as a PKCS#12 keystore, turning the password bytes into chars through the platform
	 * default charset. Returns false when no alias is a key entry. Any failure, including a wrong
	 * password, is rethrown as P12_FILE_INVALID.
	 */
	public boolean isP12CertSupported(byte[] p12,byte[] passWord) {
		try{
			  KeyStore kks = KeyStore.getInstance("PKCS12");
			  kks.load(new ByteArrayInputStream(p12), new String(passWord).toCharArray());
		
			  // the first key entry decides whether a certificate is present
			  Enumeration<String> enumas = kks.aliases();
			  while (enumas.hasMoreElements())
			  {
				    String keyAlias = enumas.nextElement();
				    if(kks.isKeyEntry(keyAlias))
				    {
				    	return kks.getCertificate(keyAlias) != null;
				    }
			  }
			  return false;
			}catch(Exception e){
				e.printStackTrace();
				throw new WSecurityEngineException(ErrorInfo.P12_FILE_INVALID,e);
			}
	}
	
	@Override
	public CertKey parseP12(String keyAlias,int certType,byte[] p12, int exportCert,
							byte[] password) {
		return null;
	}
	
	/**
	 * Returns the DER encoding of the certificate's RSA public key, a SEQUENCE of modulus and
	 * exponent; any exception, such as a key that is not an RSA SEQUENCE, yields null. The stream
	 * is closed in finally.
	 */
	@Override
	public byte[] getPubKeyByCert(byte[] certData) {

		final ByteArrayInputStream bais = new ByteArrayInputStream(certData);
		final ASN1InputStream aIn = new ASN1InputStream(bais);
		try {
			final ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
			final X509CertificateStructure cert = new X509CertificateStructure(
					obj);
			RSAPublicKeyStructure tempPublicKey = new RSAPublicKeyStructure(
					(ASN1Sequence) cert.getSubjectPublicKeyInfo()
							.getPublicKey());
			return tempPublicKey.getEncoded();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				aIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the first INTEGER of the public key SEQUENCE, the modulus, and reports its bit length,
	 * e.g. a 2048-bit modulus gives "RSA-2048". getPositiveValue reads it as unsigned, so a sign
	 * byte adds no bits. A certificate that cannot be parsed gives "RSA-NULL".
	 */
	@Override
	public String getKeyAlg(byte[] certData) {
		byte[] publickey = getPubKeyByCert(certData);
		String result = "";
		if (publickey == null) {
			result = "RSA-NULL";
			return result;
		}
		final ASN1InputStream aIn = new ASN1InputStream(publickey);
		try {
			final ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
			
			Enumeration<?> useSequence = obj.getObjects();
			result = "RSA-"
					+ DERInteger.getInstance(useSequence.nextElement())
							.getPositiveValue().bitLength();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			result = "RSA-NULL";
			return result;
		}
		
	}

	/**
	 * Parses certData into a certificate structure, returning null on any exception; the stream is
	 * closed in finally either way.
	 */
	@Override
	public X509CertificateStructure getCert(byte[] certData) {
		final ByteArrayInputStream bais = new ByteArrayInputStream(certData);
		final ASN1InputStream aIn = new ASN1InputStream(bais);
		try {
			final ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
			final X509CertificateStructure cert = new X509CertificateStructure(
					obj);
			return cert;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				aIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
