/*
 * Provides the RSA algorithm object behind the builder's code 1, plus the certificate inspection
 * the builder uses to choose an algorithm. initParam must run before generateKeyPair or
 * generateKeyPairJNI, because both read the key size from the stored parameters. Keys are
 * exchanged as length-prefixed big-endian integers: the public key holds the modulus and exponent,
 * and the private key holds the eight CRT values. decrypt parses that private layout back, while
 * encrypt takes its public key from a DER X.509 certificate. Encryption and decryption apply
 * PKCS#1 v1.5 padding over a raw RSA engine.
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
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Enumeration;
import java.util.Hashtable;

public class WSexAsymmAlgRSA1024 implements IWSexAsymmAlg {
    /**
     * Set only by initParam and null until then, so key generation called first fails with a
     * NullPointerException.
     */
    private ParamAsymm parm;

    private static final String ALGSIGN = "SHA1WITHRSA"; // 签名算法
    private static final String DISALG = "RSA";

    @Override
    public Hashtable<String, byte[]> generateKeyPair() {
        Hashtable<String, byte[]> retMap = new Hashtable<String, byte[]>();
        SecureRandom secureRandom = new SecureRandom();
        // F4 is the public exponent 65537; the final argument 20 is the prime certainty passed to
        // the generator.
        BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
        RSAKeyGenerationParameters genParams = new RSAKeyGenerationParameters(
                publicExponent, secureRandom, this.parm.getDisymLen(), 20);
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(genParams);
        AsymmetricCipherKeyPair rsaKeyPair = generator.generateKeyPair();

        // The private part is cast to CRT form so that all eight values can be written.
        RSAPrivateCrtKeyParameters rsaPrivKeyParm = (RSAPrivateCrtKeyParameters) rsaKeyPair.getPrivate();
        byte[] pubKey = getRSAKeyParameters((RSAKeyParameters) rsaKeyPair.getPublic());
        byte[] priKey = getRSAPrivateCrtKeyParameters(rsaPrivKeyParm);
        // Both values use the length-prefixed layout, so the private one can be passed straight to
        // decrypt.
        retMap.put("PUBLICKEY", pubKey);
        retMap.put("PRIVATEKEY", priKey);
        return retMap;
    }

    @Override
    public Hashtable<String, byte[]> generateKeyPairJNI() {
        Hashtable<String, byte[]> retMap = new Hashtable<String, byte[]>();
        SecureRandom secureRandom = new SecureRandom();
        BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
        RSAKeyGenerationParameters genParams = new RSAKeyGenerationParameters(
                publicExponent, secureRandom, this.parm.getDisymLen(), 20);
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(genParams);
        AsymmetricCipherKeyPair rsaKeyPair = generator.generateKeyPair();
        RSAPrivateCrtKeyParameters rsaPrivKeyParm = (RSAPrivateCrtKeyParameters) rsaKeyPair.getPrivate();
        byte[] pubKey = getRSAKeyParameters((RSAKeyParameters) rsaKeyPair.getPublic());

        // Here the private key is the key object's own getEncoded() bytes, not the length-prefixed
        // layout that decrypt's parser reads. The public key keeps the same layout as in
        // generateKeyPair.
        JCERSAPrivateCrtKey key = new PubRSAPrivateCrtKey(rsaPrivKeyParm);
        retMap.put("PUBLICKEY", pubKey);
        retMap.put("PRIVATEKEY", key.getEncoded());
        return retMap;
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] pubKeyCert) {
        ByteArrayInputStream certStream = new ByteArrayInputStream(pubKeyCert);
        ASN1InputStream asn1Stream = new ASN1InputStream(certStream);
        byte[] result = null;

        try {
            // The input must be a DER certificate whose subject public key is an RSAPublicKey
            // sequence. Any other structure makes a cast throw ClassCastException, which is not
            // caught here.
            ASN1Sequence certSeq = (ASN1Sequence) asn1Stream.readObject();
            X509CertificateStructure x509 = new X509CertificateStructure(certSeq);
            RSAPublicKeyStructure pubKeyStructure = new RSAPublicKeyStructure(
                    (ASN1Sequence) x509.getSubjectPublicKeyInfo().getPublicKey());
            RSAKeyParameters keyParams = new RSAKeyParameters(false,
                    pubKeyStructure.getModulus(), pubKeyStructure.getPublicExponent());
            RSAEngine eng = new RSAEngine();
            // PKCS#1 v1.5 padding limits the input to the modulus size in bytes minus 11, which is
            // 117 bytes for a 1024-bit key. Passing true to init selects public-key encryption.
            AsymmetricBlockCipher cipher = new PKCS1Encoding(eng);
            cipher.init(true, keyParams);
            result = cipher.processBlock(data, 0, data.length);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,e);
        }
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] priKey) {
        byte[] result = null;
        ByteArrayInputStream keyStream = new ByteArrayInputStream(priKey);

        try {
            // priKey must be the eight-integer layout written by
            // getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters).
            RSAPrivateCrtKeyParameters keyParams = getRSAPrivateCrtKeyParameters(keyStream);
            RSAEngine eng = new RSAEngine();
            AsymmetricBlockCipher cipher = new PKCS1Encoding(eng);
            // false selects decryption; a padding mismatch appears as InvalidCipherTextException,
            // which becomes NONSYMM_CIPHER_INVALID.
            cipher.init(false, keyParams);
            result = cipher.processBlock(data, 0, data.length);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(ErrorInfo.IOSTORE_ERROR,e);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(ErrorInfo.NONSYMM_CIPHER_INVALID,e);
        }
    }

    /**
     * Writes the modulus and then the exponent, each as a four-byte length followed by
     * BigInteger.toByteArray bytes. toByteArray uses two's complement, so a 1024-bit modulus with
     * its top bit set takes 129 bytes, including a leading zero. The static reader below rebuilds
     * the same positive value from those bytes.
     */
    private byte[] getRSAKeyParameters(RSAKeyParameters pubKeyParam) {
        byte[] retByte = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            byte[] by = pubKeyParam.getModulus().toByteArray();
            dos.writeInt(by.length);
            dos.write(by);
            by = pubKeyParam.getExponent().toByteArray();
            dos.writeInt(by.length);
            dos.write(by);
            // On a write failure the method returns null; the streams are closed in both cases.
            retByte = baos.toByteArray();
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

        return retByte;
    }

    /**
     * Writes the fields in the order n, e, d, p, q, dP, dQ, qInv, which must match the reader
     * getRSAPrivateCrtKeyParameters(ByteArrayInputStream).
     */
    private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters priKeyParam) {
        byte[] retByte=null;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream gos=new DataOutputStream(baos);

        try{
            byte[] by = priKeyParam.getModulus().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getPublicExponent().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getExponent().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getP().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getQ().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getDP().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getDQ().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            by = priKeyParam.getQInv().toByteArray();
            gos.writeInt(by.length);
            gos.write(by);
            retByte=baos.toByteArray();
            baos.close();
            gos.close();
        } catch (IOException e){
            try {
                baos.close();
                gos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return retByte;
    }

    private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream priKeyStream) throws IOException {
        DataInputStream dis=new DataInputStream(priKeyStream);
        // A truncated stream makes readInt throw EOFException, and a negative length makes the
        // array allocation throw NegativeArraySizeException; both propagate to decrypt as
        // exceptions.
        byte[] by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger modulus = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger publicExponent = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger privateExponent = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger p = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger q = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger dP = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger dQ = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger qInv = new BigInteger(by);

        dis.close();
        // The constructor takes the eight values in the same order they were read.
        RSAPrivateCrtKeyParameters priKeyParam = new RSAPrivateCrtKeyParameters(
                modulus, publicExponent, privateExponent, p, q, dP, dQ, qInv);
        return priKeyParam;
    }

    /**
     * Public and static so other code can rebuild the two-field public key written by
     * generateKeyPair. Reading stops after the exponent, so any trailing bytes are ignored.
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream pubKeyStream) throws IOException {
        DataInputStream dis = new DataInputStream(pubKeyStream);
        byte[] by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger modulus = new BigInteger(by);
        by = new byte[dis.readInt()];
        dis.read(by);
        BigInteger exponent = new BigInteger(by);
        RSAKeyParameters pubKeyParam = new RSAKeyParameters(false, modulus, exponent);
        dis.close();
        return pubKeyParam;
    }

    @Override
    public void initParam(int algType,int keyLen){
        ParamAsymm paramAsymm = new ParamAsymm();
        paramAsymm.setDisymAlg(DISALG);
        paramAsymm.setDisymLen(keyLen);
        paramAsymm.setDisymHashAlg(ALGSIGN);
        this.parm = paramAsymm;
    }

    public boolean isP12CertSupported(byte[] p12Cert, byte[] password) {
        boolean result = false;
        try {
            // Uses the platform KeyStore instead of the bundled crypto classes. The password bytes
            // become characters through the platform default charset.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream p12Stream = new ByteArrayInputStream(p12Cert);
            String keyPass = new String(password);
            char[] passwordB = keyPass.toCharArray();
            keyStore.load(p12Stream, passwordB);
            Enumeration enumeration = keyStore.aliases();
            // Only the first alias that is a key entry is checked. The result is true when that
            // entry has a certificate, and stays false when there is no key entry.
            while(enumeration.hasMoreElements()) {
                String keyAlias = (String)enumeration.nextElement();
                boolean isKeyEntry = keyStore.isKeyEntry(keyAlias);
                if(isKeyEntry) {
                    java.security.cert.Certificate cert1 = keyStore.getCertificate(keyAlias);
                    result=cert1!=null;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A wrong password or a malformed file ends up here and is reported as
            // P12_FILE_INVALID.
            throw new WSecurityEngineException(ErrorInfo.P12_FILE_INVALID,e);
        }
        return  result;
    }

    @Override
    public CertKey parseP12(String keyAlias, int certType, byte[] p12, int exportCert, byte[] password) {
        return null;
    }

    @Override
    public byte[] getPubKeyByCert(byte[] pubKeyCert) {
        byte[] pubKey = null;
        ByteArrayInputStream certStream = new ByteArrayInputStream(pubKeyCert);
        ASN1InputStream asn1Stream = new ASN1InputStream(certStream);

        try {
            ASN1Sequence certSeq = (ASN1Sequence) asn1Stream.readObject();
            X509CertificateStructure x509 = new X509CertificateStructure(certSeq);
            RSAPublicKeyStructure rsaPublicKeyStructure=new RSAPublicKeyStructure(
                    (ASN1Sequence) x509.getSubjectPublicKeyInfo().getPublicKey());
            // The result is the DER RSAPublicKey sequence of modulus then exponent, not the
            // length-prefixed layout. Any exception while parsing yields null.
            pubKey=rsaPublicKeyStructure.getEncoded();
        } catch (Exception e) {
            pubKey=null;
        } finally {
            try {
                asn1Stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return pubKey;
    }

    @Override
    public String getKeyAlg(byte[] pubKeyCert) {
        String keyAlg = "RSA-NULL";
        byte[] pubKey = getPubKeyByCert(pubKeyCert);
        if(pubKey==null) {
            keyAlg = "RSA-NULL";
        }else{
            ASN1InputStream asn1Stream = new ASN1InputStream(pubKey);
            try {
                ASN1Sequence keySeq = (ASN1Sequence) asn1Stream.readObject();
                // The first element of the RSAPublicKey sequence is the modulus, so its bit length
                // names the key size; for example, a 2048-bit modulus gives "RSA-2048". If the key
                // cannot be read, the result stays "RSA-NULL".
                DERInteger derInteger=DERInteger.getInstance(keySeq.getObjects().nextElement());
                int bitLen = derInteger.getPositiveValue().bitLength();
                keyAlg = "RSA-"+bitLen;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return keyAlg;
    }

    @Override
    public X509CertificateStructure getCert(byte[] pubKeyCert) {
        // Returns null instead of throwing when the bytes are not a parseable certificate.
        X509CertificateStructure x509=null;
        ByteArrayInputStream certStream = new ByteArrayInputStream(pubKeyCert);
        ASN1InputStream asn1Stream = new ASN1InputStream(certStream);

        try {
            ASN1Sequence certSeq = (ASN1Sequence) asn1Stream.readObject();
            x509 = new X509CertificateStructure(certSeq);
        } catch (Exception e) {
            x509=null;
        } finally {
            try {
                asn1Stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return x509;
    }
}
