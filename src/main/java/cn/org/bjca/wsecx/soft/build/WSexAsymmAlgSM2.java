/*
 * Provides the SM2 form of the asymmetric algorithm. Key generation, encryption, decryption and
 * the hash helper are handed to SM2Engine; this class does only certificate parsing and byte
 * reshaping. Public keys come out as 65 bytes: 0x04, a 32-byte X and a 32-byte Y. The certificate
 * helpers return null or "SM2-NULL" on bad input instead of throwing, while parseP12 always
 * throws.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.sm.sm2.DeviceKeyPair;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Hashtable;

public class WSexAsymmAlgSM2 implements IWSexAsymmAlg {
    private static final String ALGSIGN = "SM3WITHSM2";
    private static final String DISALG  = "SM2";



    @Override
    public Hashtable<String, byte[]> generateKeyPair() {
        SM2Engine sm2engine = new SM2Engine();
        DeviceKeyPair keypair = sm2engine.genSm2Keypair();
        byte[] pubk = keypair.getPublicKey();
        byte[] privk = keypair.getPrivateKey();
        Hashtable<String,byte[]> out = new Hashtable<String,byte[]>();
        byte[] x =new byte[32];
    	byte[] y =new byte[32];
    	// The engine's public key must hold at least 64 bytes, X in the first 32 and Y in the next
    	// 32; a shorter array makes arraycopy throw IndexOutOfBoundsException.
    	System.arraycopy(pubk, 0, x, 0, 32);
    	System.arraycopy(pubk, 32, y, 0, 32);
        // The leading 0x04 marks an uncompressed point of two 32-byte coordinates.
        out.put("PUBLICKEY",Arrays.byteArrayConcat(new byte[]{0x04},x,y));
        out.put("PRIVATEKEY",privk);
        return out;
    }

    /**
     * Does the same as generateKeyPair; both return the engine's private key bytes unchanged.
     */
    @Override
    public Hashtable<String, byte[]> generateKeyPairJNI() {
        SM2Engine sm2engine = new SM2Engine();
        DeviceKeyPair keypair = sm2engine.genSm2Keypair();
        byte[] pubk = keypair.getPublicKey();
        byte[] privk = keypair.getPrivateKey();
        Hashtable<String,byte[]> out = new Hashtable<String,byte[]>();
        byte[] x =new byte[32];
    	byte[] y =new byte[32];
    	System.arraycopy(pubk, 0, x, 0, 32);
    	System.arraycopy(pubk, 32, y, 0, 32);
    	out.put("PUBLICKEY",Arrays.byteArrayConcat(new byte[]{0x04},x,y));
        out.put("PRIVATEKEY",privk);
        return out;
    }

    /**
     * Parses certData as a DER certificate and lets the engine encrypt data under it. An
     * IOException from parsing becomes IOSTORE_ERROR, and the ASN.1 stream is closed in finally on
     * both paths.
     */
    @Override
    public byte[] encrypt(byte[] data, byte[] certData) {

		ByteArrayInputStream bais = new ByteArrayInputStream(certData);
		ASN1InputStream aIn = new ASN1InputStream(bais);
		try {
			ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
			X509CertificateStructure cert = new X509CertificateStructure(obj);
			SM2Engine eng = new SM2Engine();
			byte[] reVal = eng.sm2Encrypt(cert,data);
			return reVal;
		} catch (IOException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
		} finally {
			try {

				aIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] decryptKey) {
        // decryptKey is passed to the engine unchanged, with no parsing or checking here;
        // sm2Decrypt takes the key first and the ciphertext second.
        SM2Engine eng = new SM2Engine();
		byte[] reVal = eng.sm2Decrypt(decryptKey,data);

		return reVal;
    }

    @Override
    public void initParam(int algType, int length) {
        ParamAsymm asymmetricKeySpec = new ParamAsymm();
       	asymmetricKeySpec.setDisymAlg(DISALG);
       	asymmetricKeySpec.setDisymLen(length);
       	asymmetricKeySpec.setDisymHashAlg(ALGSIGN);

    }

    /**
     * Always throws CERT_INVAILD, so callers cannot get a CertKey from this class.
     */
    @Override
    public CertKey parseP12(String keyAlias, int certType, byte[] p12, int exportCert, byte[] password) {
        throw new WSecurityEngineException(ErrorInfo.CERT_INVAILD,"no implement method");
    }

    @Override
    public byte[] getPubKeyByCert(byte[] certData) {

        final ByteArrayInputStream bais = new ByteArrayInputStream(certData);
        final ASN1InputStream aIn = new ASN1InputStream(bais);
        try {
            final ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
            final X509CertificateStructure cert = new X509CertificateStructure(
                    obj);
		// Returns the raw bits of subjectPublicKey with no further parsing, so an uncompressed
		// point yields 65 bytes; any exception yields null.
		return cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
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

    @Override
    public String getKeyAlg(byte[] certData) {
        byte[] publickey = getPubKeyByCert(certData);
        String result = "";
        if (publickey == null) {
            result = "SM2-NULL";
        } else if (publickey.length == 66 || publickey.length == 65) {
            result = "SM2-256";
        } else {
            result = "SM2-" + publickey.length;
        }
        return result;
    }

 

    /**
     * Takes the public key from the certificate through getPubKeyByCert, which is null when the
     * certificate cannot be parsed, and passes it with signData to the engine's derHash.
     */
    public byte[] derHash(byte[] signData,byte[] cert){
    	 byte[] publicKey = getPubKeyByCert(cert);
         SM2Engine eng = new SM2Engine();
         return eng.derHash(signData,publicKey);
    }
    
    
    
    
    private static byte[] asUnsignedByteArray(BigInteger value)
    {
        byte[] bytes = value.toByteArray();
        byte[] bytes2;
        if (bytes[0] == 0)
        {
            bytes2 = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, bytes2, 0, bytes2.length);
        }
        else
        {
            bytes2 = bytes;
        }
        return bytes2;
    }
}
