/*
 * Produces and checks SHA-256 RSA signatures. `sign` rebuilds a CRT private key from a
 * length-prefixed byte blob, feeds the data to an `RSADigestSigner` over `SHA256Digest` and
 * returns the signature. `verify` parses a DER RSA public key, the form `getPubKeyByCert` returns,
 * and checks a signature the same way. Both pass `flag` straight to the signer. Library failures
 * surface as `WSecurityEngineException` with an `ErrorInfo` code. The serializing helpers write
 * the same layout the readers parse: each integer as a four-byte big-endian length followed by its
 * `BigInteger.toByteArray` bytes.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.CryptoException;
import cn.org.bjca.wsecx.core.crypto.DataLengthException;
import cn.org.bjca.wsecx.core.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.core.crypto.signers.RSADigestSigner;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.util.Enumeration;

public class WSexSignSHA256WITHRSA implements IWSexSign{
	private static final String ALGSIGN = "SHA256WITHRSA";
	private static final String DISALG = "RSA";
	/**
	 * Set by `initParam` to algorithm "RSA", the given key length and hash algorithm
	 * "SHA256WITHRSA".
	 */
	private ParamAsymm parm = null;

	@Override
	public byte[] sign(byte[] data, byte[] signPrvKey, byte[] cert, boolean flag) {
		byte[] sign=null;
		RSAPrivateCrtKeyParameters key=null;
     
		// `signPrvKey` must hold the eight length-prefixed integers read below. A truncated blob
		// makes `readInt` throw `EOFException`, which is reported as `IOSTORE_ERROR`.
		ByteArrayInputStream keyStream = new ByteArrayInputStream(signPrvKey);
		try {

			 key  = getRSAPrivateCrtKeyParameters(keyStream);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e1);
		}
   
		if(key ==null){
			throw new WSecurityEngineException(ErrorInfo.PRIVATEKEY_FORMAT_ERROR,"priateKey format error");
		}
		SHA256Digest dg = new SHA256Digest();
		RSADigestSigner signer = new RSADigestSigner(dg);
		// `true` puts the signer in signing mode; it must be set before `update`.
		signer.init(true, key);
		signer.update(data, 0, data.length);

		try {
			// The signature covers the SHA-256 digest of every byte passed to `update`.
			sign= signer.generateSignature(flag);

		} catch (DataLengthException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.DATA_LENGTH_ERROR,e);
		} catch (CryptoException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,e);
		}
		return sign;
	}

	@Override
	public byte[] derHash(byte[] data, byte[] certOrPubKey) {
		byte[] der=null;
		SHA256Digest dg = new SHA256Digest();
		RSADigestSigner signer = new RSADigestSigner(dg);

		// `certOrPubKey` is not read; the result depends only on `data`, wrapped by the signer's
		// DER encoding for SHA-256.
		der= signer.derEncode(data);
		return der;
	}

	@Override
	public boolean verify(byte[] data, byte[] sign, byte[] pubKey, boolean flag) {
		boolean b =false;
		RSAKeyParameters keyParams;
		ByteArrayInputStream keyStream = new ByteArrayInputStream(pubKey);
		  ASN1InputStream aIn = new ASN1InputStream(keyStream);   
	        ASN1Sequence seq=null;
		try {
			// pubKey is a bare RSA public key sequence of modulus and exponent, the form
			// getPubKeyByCert returns. A top object that is not a sequence fails this cast with
			// ClassCastException, not code 1017.
			seq= (ASN1Sequence)aIn.readObject();
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e1);
		}            
	         // The sequence's modulus and public exponent become a public key; `false` below marks
	         // it as not private.
	         RSAPublicKeyStructure keyStructure = new RSAPublicKeyStructure(seq);   
	         
	         BigInteger modulus = keyStructure.getModulus();   
	         BigInteger exponent = keyStructure.getPublicExponent();      
	         keyParams = new RSAKeyParameters(false,modulus,exponent);
		SHA256Digest dg = new SHA256Digest();
		RSADigestSigner signer = new RSADigestSigner(dg);
		signer.init(false, keyParams);
		signer.update(data, 0, data.length);
		// Returns `false` when the signature does not match the data.
		b=signer.verifySignature(sign,flag);
		return b;
	}
	
	/**
	 * Writes the modulus, then the exponent. For example, exponent 65537 gives `toByteArray` bytes
	 * 01 00 01, written as 00 00 00 03 01 00 01. The static `getRSAKeyParameters` reads this back.
	 * Returns `null` if writing fails.
	 */
	private byte[] getRSAKeyParameters(RSAKeyParameters para) {
		byte[] publickey;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(output);
		try {
			byte[] modBytes = para.getModulus().toByteArray();
			dataOut.writeInt(modBytes.length);
			dataOut.write(modBytes);
			byte[] expBytes = para.getExponent().toByteArray();
			dataOut.writeInt(expBytes.length);
			dataOut.write(expBytes);
			publickey = output.toByteArray();
			output.close();
			dataOut.close();
		} catch (IOException e) {
			publickey = null;
			try {
				output.close();
				dataOut.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return publickey;
	}

	/**
	 * Writes n, e, d, p, q, dP, dQ and qInv in the order the stream reader expects, so its output
	 * can be passed to `sign`. Returns `null` if writing fails.
	 */
	private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters para) {
		byte[] privateKey = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(output);
		try {
			byte[] modBytes = para.getModulus().toByteArray();
			dataOut.writeInt(modBytes.length);
			dataOut.write(modBytes);

			byte[] publicExponent = para.getPublicExponent().toByteArray();
			dataOut.writeInt(publicExponent.length);
			dataOut.write(publicExponent);
			byte[] exponent = para.getExponent().toByteArray();
			dataOut.writeInt(exponent.length);
			dataOut.write(exponent);
			byte[] p = para.getP().toByteArray();
			dataOut.writeInt(p.length);
			dataOut.write(p);
			byte[] q = para.getQ().toByteArray();
			dataOut.writeInt(q.length);
			dataOut.write(q);
			byte[] dp = para.getDP().toByteArray();
			dataOut.writeInt(dp.length);
			dataOut.write(dp);
			byte[] dq = para.getDQ().toByteArray();
			dataOut.writeInt(dq.length);
			dataOut.write(dq);
			byte[] qInv = para.getQInv().toByteArray();
			dataOut.writeInt(qInv.length);
			dataOut.write(qInv);
			privateKey = output.toByteArray();
			output.close();
			dataOut.close();
		} catch (IOException e) {
			try {
				output.close();
				dataOut.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		return privateKey;
	}

	// Reads length-prefixed integers in the order n, e, d, p, q, dP, dQ, qInv.
	private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream input) throws IOException {
		// Each integer is read as two's complement, so a leading zero byte keeps a value positive.
		// A length of zero makes the `BigInteger` constructor throw `NumberFormatException`, and a
		// negative length throws `NegativeArraySizeException`.
		DataInputStream dataIn = new DataInputStream(input);

		int len = dataIn.readInt();
		byte[] modBytes = new byte[len];
		dataIn.read(modBytes);
		BigInteger modulus = new BigInteger(modBytes);

		len = dataIn.readInt();
		byte[] pubExpBytes = new byte[len];
		dataIn.read(pubExpBytes);
		BigInteger publicExponent = new BigInteger(pubExpBytes);

		len = dataIn.readInt();
		byte[] expBytes = new byte[len];
		dataIn.read(expBytes);
		BigInteger exponent = new BigInteger(expBytes);

		len = dataIn.readInt();
		byte[] pBytes = new byte[len];
		dataIn.read(pBytes);
		BigInteger p = new BigInteger(pBytes);

		len = dataIn.readInt();
		byte[] qBytes = new byte[len];
		dataIn.read(qBytes);
		BigInteger q = new BigInteger(qBytes);

		len = dataIn.readInt();
		byte[] dpBytes = new byte[len];
		dataIn.read(dpBytes);
		BigInteger dp = new BigInteger(dpBytes);

		len = dataIn.readInt();
		byte[] dqBytes = new byte[len];
		dataIn.read(dqBytes);
		BigInteger dq = new BigInteger(dqBytes);

		len = dataIn.readInt();
		byte[] qInvBytes = new byte[len];
		dataIn.read(qInvBytes);
		BigInteger qInv = new BigInteger(qInvBytes);
		dataIn.close();
		return new RSAPrivateCrtKeyParameters(modulus, publicExponent, exponent, p, q, dp, dq, qInv);
	}

	/**
	 * Reads the two-integer public-key layout (modulus, then exponent) written by the private
	 * `getRSAKeyParameters`.
	 */
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream input) throws IOException {

		DataInputStream dataIn = new DataInputStream(input);

		int len = dataIn.readInt();
		byte[] modBytes = new byte[len];
		dataIn.read(modBytes);
		BigInteger modulus = new BigInteger(modBytes);

		len = dataIn.readInt();
		byte[] pubExpBytes = new byte[len];
		dataIn.read(pubExpBytes);
		BigInteger publicExponent = new BigInteger(pubExpBytes);
		RSAKeyParameters para = new RSAKeyParameters(false, modulus, publicExponent);
		dataIn.close();
		return para;
	}

	/**
	 * `algType` is not read.
	 */
	public void initParam(int algType, int keyLen) {
		ParamAsymm p =new ParamAsymm();
		p.setDisymAlg(DISALG);
		p.setDisymLen(keyLen);
		p.setDisymHashAlg(ALGSIGN);
		
		
		this.parm = p;

	}

	public boolean isP12CertSupported(byte[] p12, byte[] pin) {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			// The PIN bytes are decoded with the platform default charset to form the store
			// password.
			ks.load(new ByteArrayInputStream(p12), new String(pin).toCharArray());

			Enumeration<String> es = ks.aliases();
			while (es.hasMoreElements()) {
				String alias = es.nextElement();
				// Only the first key entry decides
				if (ks.isKeyEntry(alias)) {
					java.security.cert.Certificate cert = ks.getCertificate(alias);
					if (cert == null) {
						return false;
					} else {
						return true;
					}
				}
			}
			// Reached when the store holds no key entry. A wrong password or corrupt data instead
			// goes to the catch and becomes `P12_FILE_INVALID`.
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.P12_FILE_INVALID, e);
		}
	}

	public byte[] getPubKeyByCert(byte[] certBytes) {
		ByteArrayInputStream certIn = new ByteArrayInputStream(certBytes);
		ASN1InputStream inStream = new ASN1InputStream(certIn);
		try {

			// `certBytes` must be a DER X.509 certificate. Its public-key bits are parsed as an
			// RSA sequence and re-encoded as the modulus and exponent DER that `verify` expects.
			// Any failure, including a non-RSA key, returns `null`.
			ASN1Sequence sequence = (ASN1Sequence) inStream.readObject();
			X509CertificateStructure cstruct = new X509CertificateStructure(sequence);
			ASN1Sequence pubseq = (ASN1Sequence) cstruct.getSubjectPublicKeyInfo().getPublicKey();
			RSAPublicKeyStructure ps = new RSAPublicKeyStructure(pubseq);
			byte[] puykeybyte = ps.getEncoded();
			return puykeybyte;
		} catch (Exception e) {
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
