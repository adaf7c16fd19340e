/*
 * Signs and verifies with SHA-1 and RSA through the library's RSADigestSigner. Private keys arrive
 * in a custom binary layout: each component is written as a 4-byte big-endian length followed by
 * its two's-complement BigInteger bytes, and the writer and reader helpers use the same field
 * order. verify takes a public key as a DER RSAPublicKey sequence, the same form that
 * getPubKeyByCert pulls out of an X.509 certificate. initParam records an algorithm description in
 * parm, and isP12CertSupported inspects a PKCS#12 blob.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.crypto.CryptoException;
import cn.org.bjca.wsecx.core.crypto.DataLengthException;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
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
import java.security.cert.Certificate;
import java.util.Enumeration;

public class WSexSignSHA1WITHRSA implements IWSexSign{

	private static final String ALGSIGN = "SHA1WITHRSA";
	private static final String DISALG = "RSA";

	/**
	 * Holds the description built by the latest initParam call.
	 */
	private ParamAsymm parm;
	
	public byte[] sign(byte[] srcDataBuf,byte[] priateKey,byte[] cert, boolean isDerEncodeHash) {
		// priateKey must use the eight-field length-prefixed layout; a truncated buffer makes
		// readInt throw EOFException, which is reported as IOSTORE_ERROR.
		ByteArrayInputStream keyStream = new ByteArrayInputStream(priateKey);
		RSAPrivateCrtKeyParameters rsaKey;
		try {
			rsaKey = getRSAPrivateCrtKeyParameters(keyStream);
		} catch (IOException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
		}
		if(rsaKey == null){
			throw new WSecurityEngineException(ErrorInfo.PRIVATEKEY_FORMAT_ERROR,"priateKey format error");
		}
		SHA1Digest digest = new SHA1Digest();
		// The signer hashes the data with SHA-1 as it is fed, so srcDataBuf is the raw message
		// rather than a digest.
		RSADigestSigner signer = new RSADigestSigner(digest);
		signer.init(true, rsaKey);
		signer.update(srcDataBuf, 0, srcDataBuf.length);
		try {
			// Length problems map to DATA_LENGTH_ERROR and other crypto failures to
			// SIGN_CRYPT_ERROR.
			return signer.generateSignature(isDerEncodeHash);
		} catch (DataLengthException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.DATA_LENGTH_ERROR,e);
		} catch (CryptoException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.SIGN_CRYPT_ERROR,e);
		}
	}

	@Override
	public byte[] derHash(byte[] hash, byte[] certOrPubKey) {
		SHA1Digest digest = new SHA1Digest();
		RSADigestSigner signer  = new RSADigestSigner(digest);
		// A short-lived SHA-1 signer is built only to reuse its DER encoding of a digest; no key
		// takes part.
		return signer.derEncode(hash);
	}

	public boolean verify(byte[] srcDataBuf, byte[] sign,byte[] publicKey, boolean isDerHash) {
		ByteArrayInputStream keyStream = new ByteArrayInputStream(publicKey);
		// publicKey must start with an ASN.1 SEQUENCE, since any other top-level type throws
		// ClassCastException; read failures become IOSTORE_ERROR.
		ASN1InputStream ain = new ASN1InputStream(keyStream);
		ASN1Sequence sequence;
		try {
			sequence = (ASN1Sequence) ain.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
		}
		RSAPublicKeyStructure keyStructure = new RSAPublicKeyStructure(sequence);
		BigInteger modulus = keyStructure.getModulus();
		BigInteger publicExponent = keyStructure.getPublicExponent();
		// false marks these as public-key parameters, as verification needs.
		RSAKeyParameters rsa = new  RSAKeyParameters(false, modulus, publicExponent);
		SHA1Digest digest = new SHA1Digest();
		RSADigestSigner signer = new  RSADigestSigner(digest);
		signer.init(false, rsa);
		signer.update(srcDataBuf, 0, srcDataBuf.length);
		// The result is the signer's verdict on sign against the SHA-1 of srcDataBuf, with
		// isDerHash passed through unchanged.
		return signer.verifySignature(sign, isDerHash);
	}


	/**
	 * Writes the modulus and then the exponent, each as a length followed by its bytes; a 1024-bit
	 * modulus with its top bit set takes 129 bytes because toByteArray adds a zero sign byte, so
	 * it goes out as the length 129 and then 129 bytes; null is returned if a write throws.
	 */
	private byte[] getRSAKeyParameters(RSAKeyParameters rsaKeyParameters){
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try{
				byte[] modulus = rsaKeyParameters.getModulus().toByteArray();
				dout.writeInt(modulus.length);
				dout.write(modulus);
				byte[] exponent = rsaKeyParameters.getExponent().toByteArray();
				dout.writeInt(exponent.length);
				dout.write(exponent);
		    	byte[] rsaKey = bout.toByteArray();
		    	bout.close();
		    	dout.close();
		    	return rsaKey;
		   }catch(IOException e){
				try {
					bout.close();
					dout.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				return null;
		    }
		}
		
		/**
		 * Uses the same layout for all eight CRT components, in the order the stream reader
		 * expects: modulus, public exponent, private exponent, p, q, dp, dq, qInv.
		 */
		private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters rsaKeyParameters){
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);
			try{
					byte[] modulus = rsaKeyParameters.getModulus().toByteArray();
					dout.writeInt(modulus.length);
					dout.write(modulus);
					byte[] publicExponent = rsaKeyParameters.getPublicExponent().toByteArray();
					dout.writeInt(publicExponent.length);
					dout.write(publicExponent);
					byte[] exponent = rsaKeyParameters.getExponent().toByteArray();
					dout.writeInt(exponent.length);
					dout.write(exponent);
					byte[] p = rsaKeyParameters.getP().toByteArray();
					dout.writeInt(p.length);
					dout.write(p);
					byte[] q = rsaKeyParameters.getQ().toByteArray();
					dout.writeInt(q.length);
					dout.write(q);
					byte[] dp = rsaKeyParameters.getDP().toByteArray();
					dout.writeInt(dp.length);
					dout.write(dp);
					byte[] dq = rsaKeyParameters.getDQ().toByteArray();
					dout.writeInt(dq.length);
					dout.write(dq);
					byte[] qInv = rsaKeyParameters.getQInv().toByteArray();
					dout.writeInt(qInv.length);
					dout.write(qInv);
			    	byte[] rsaKey = bout.toByteArray();
			    	bout.close();
			    	dout.close();
			    	return rsaKey;
			   }catch(IOException e){
					try {
						bout.close();
						dout.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
					return null;
			    }
			}

		/**
		 * Reads the eight fields in the order they were written; new BigInteger reads
		 * two's-complement bytes, so toByteArray's sign byte keeps each value positive, and
		 * closing din also closes the given stream.
		 */
		private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream byteArrayInputStream) throws IOException{
			DataInputStream din = new DataInputStream(byteArrayInputStream);		

			byte[] modulus = new byte[din.readInt()];
			din.read(modulus);
			BigInteger bigInteger = new  BigInteger(modulus);
			
			byte[] publicExponent = new byte[din.readInt()];
			din.read(publicExponent);
			BigInteger bigIntegerPublic = new  BigInteger(publicExponent);
			
			byte[] exponent = new byte[din.readInt()];
			din.read(exponent);
			BigInteger bigIntegerPrivate = new  BigInteger(exponent);
			
			byte[] p = new byte[din.readInt()];
			din.read(p);
			BigInteger bigIntegerP = new  BigInteger(p);
			
			byte[] q = new byte[din.readInt()];
			din.read(q);
			BigInteger bigIntegerQ = new  BigInteger(q);
			
			byte[] dp = new byte[din.readInt()];
			din.read(dp);
			BigInteger bigIntegerDp = new  BigInteger(dp);
			
			byte[] dq = new byte[din.readInt()];
			din.read(dq);
			BigInteger bigIntegerDq = new  BigInteger(dq);
			
			byte[] qInv = new byte[din.readInt()];
			din.read(qInv);
			BigInteger bigIntegerQinv = new  BigInteger(qInv);
			din.close();
			return new RSAPrivateCrtKeyParameters(bigInteger,bigIntegerPublic,bigIntegerPrivate,bigIntegerP,bigIntegerQ,bigIntegerDp,bigIntegerDq,bigIntegerQinv);
		}
		
		/**
		 * Public-key counterpart that reads only the modulus and the exponent and returns
		 * non-private parameters.
		 */
		public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream byteArrayInputStream) throws IOException{
			DataInputStream din = new DataInputStream(byteArrayInputStream);
			byte[] modulus = new byte[din.readInt()];
			din.read(modulus);
			BigInteger bigInteger = new  BigInteger(modulus);
			byte[] exponent = new byte[din.readInt()];
			din.read(exponent);
			BigInteger bigExponent = new  BigInteger(exponent);
			RSAKeyParameters parameters = new RSAKeyParameters(false, bigInteger, bigExponent);
			din.close();
			return parameters;
		}

	/**
	 * Records RSA, the given key length and SHA1WITHRSA in a new ParamAsymm, replacing any earlier
	 * description held in parm.
	 */
	public void initParam(int alg, int keyLen) {
		ParamAsymm parm = new ParamAsymm();
		parm.setDisymAlg(DISALG);
		parm.setDisymLen(keyLen);
		parm.setDisymHashAlg(ALGSIGN);
		this.parm = parm;
	}
	public boolean isP12CertSupported(byte[] cert, byte[] pwd) {
		
        try {
        	// Returns at the first key entry found, true if it has a certificate and false if not;
        	// a keystore with no key entries also gives false.
        	KeyStore ks = KeyStore.getInstance("PKCS12");
            ByteArrayInputStream keyIn = new ByteArrayInputStream(cert);
            // The pwd bytes become characters through the platform default charset; a wrong
            // password or a malformed file surfaces as P12_FILE_INVALID.
            ks.load(keyIn, new String(pwd).toCharArray());
            Enumeration<String> aliases = ks.aliases();
            while(aliases.hasMoreElements()){
            	String alias = aliases.nextElement();
            	if(ks.isKeyEntry(alias)){
            		Certificate certificate = ks.getCertificate(alias);
            		if(certificate == null){
            			
            			return false;
            		}else{
            			return true;
            		}
            	}
            }	
		}catch (Exception e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.P12_FILE_INVALID,e);
		}
		return false;
	}
	
	public byte[] getPubKeyByCert(byte[] cert){
		ByteArrayInputStream  inStream = new ByteArrayInputStream(cert);
		ASN1InputStream aIn = new ASN1InputStream(inStream);
		ASN1Sequence asn1 = null;

		try {
			// Parses the certificate and returns the DER RSAPublicKey from its subject key info,
			// the form verify expects; any exception while parsing gives null.
			asn1 = (ASN1Sequence) aIn.readObject();
			X509CertificateStructure certificateStructure = new X509CertificateStructure(asn1);
			RSAPublicKeyStructure publicKeyStructure = new RSAPublicKeyStructure((ASN1Sequence)certificateStructure.getSubjectPublicKeyInfo().getPublicKey());
			byte[] publicKey = publicKeyStructure.getEncoded();
			return publicKey;
		} catch (Exception e) {
			return null;
		}finally {
			try {
				// The ASN.1 stream is closed on both the success path and the null path.
				aIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 
		
		
	}
}
