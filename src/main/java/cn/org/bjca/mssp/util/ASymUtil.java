/*
 * Splits an RSA private exponent between two holders and builds RSA signatures from their two
 * shares. genRSAKeyPair subtracts a supplied share from the private exponent d and returns the
 * rest together with the encoded public key. Each holder signs the same PKCS#1 v1.5 padded digest
 * with its own share through semSign, and combileRSASign multiplies the two partial results modulo
 * n; because the two exponents add up to d, the product is the ordinary RSA signature.
 * clientSignCertReq runs this whole path to sign a certification request, and the rsaVerifySign
 * overloads check a signature either by raw modular exponentiation or through the JCA Signature
 * API.
 */
package cn.org.bjca.mssp.util;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

public class ASymUtil {
    /**
     * Returns {appShare, publicKeyDer}, where appShare is d minus partmkey (both read as unsigned
     * big-endian numbers). A null or empty partmkey returns all of d. The caller keeps partmkey as
     * the second share, because d itself is not returned.
     */
    public static byte[][] genRSAKeyPair(int keysize, byte[] partmkey) throws NoSuchAlgorithmException {
        KeyPairGenerator rsaKeyGen = KeyPairGenerator.getInstance("RSA");
        rsaKeyGen.initialize(keysize);

        KeyPair kp = rsaKeyGen.generateKeyPair();
        byte[] rsaPub = kp.getPublic().getEncoded();
        PrivateKey priv = kp.getPrivate();
        // The cast works only when the default RSA provider returns CRT private keys.
        BigInteger rsaPrivD = ((RSAPrivateCrtKey) priv).getPrivateExponent();
        BigInteger collectedD = partmkey != null && partmkey.length > 0 ? rsaPrivD.subtract(EncodeUtil.byteArray2BigInteger(partmkey)) : rsaPrivD;

        // Cuts or left-pads to keysize/8 bytes. For 2048 bits that is 256 bytes, so a 257-byte
        // toByteArray result loses its leading sign byte.
        byte[] collectedAppKey = EncodeUtil.bigInteger2ByteArray(collectedD, keysize / 8);

        return new byte[][] { collectedAppKey, rsaPub };
    }

    /**
     * Any name ending in "rsa" (case-insensitive), such as "SHA256withRSA", takes the RSA path
     * with hashdata as a raw digest. "sm2" goes to sm2SemSign, and any other name throws
     * RuntimeException.
     */
    public static byte[] semSign(String signalg, byte[] dSem, byte[] publickey, byte[] hashdata) {
        byte[] des;

        if (signalg.toLowerCase().endsWith("rsa")) {
            des = rsaSemSign(signalg, dSem, publickey, hashdata);
        } else if (signalg.equalsIgnoreCase("sm2")) {
            des = sm2SemSign(dSem, hashdata);
        } else {
            throw new RuntimeException("unsupport signalg:" + signalg);
        }

        return des;
    }

    /**
     * csr must be the DER encoding of a CertificationRequestInfo: those bytes are hashed and then
     * parsed back. Both shares sign the digest, the partial signatures are combined, and the
     * result is wrapped with the algorithm OID and absent parameters. Only sha1withrsa and
     * sha256withrsa are accepted.
     */
    public static byte[] clientSignCertReq(byte[] csr, byte[] dApp, byte[] dSem, byte[] publickey,
            String signalg) throws IOException {
        String hashalg = null;
        ASN1ObjectIdentifier algid;

        if (signalg.equalsIgnoreCase("sha1withrsa")) {
            hashalg = "SHA1";
            algid = OIWObjectIdentifiers.sha1WithRSA;
        } else if (signalg.equalsIgnoreCase("sha256withrsa")) {
            hashalg = "SHA256";
            algid = PKCSObjectIdentifiers.sha256WithRSAEncryption;
        } else {

            throw new RuntimeException("signalg " + signalg + " not support!");
        }

        byte[] msgdigest = CipherUtil.hash(hashalg, csr);
        byte[] sem_sig = semSign(signalg, dSem, publickey, msgdigest);
        // The order of the two partial signatures does not matter, because multiplication mod n is
        // commutative.
        byte[] signature = combileRSASign(sem_sig, semSign(signalg, dApp, publickey, msgdigest), publickey);
        CertificationRequestInfo certReq = CertificationRequestInfo.getInstance(ASN1Sequence
                .getInstance(csr));

        CertificationRequest vCRR = new CertificationRequest(certReq,
                                        new AlgorithmIdentifier(algid, null),
                                        new DERBitString(signature));

        return vCRR.getEncoded();
    }

    private static byte[] rsaSemSign(String signalg, byte[] dSem, byte[] publickey, byte[] msgdigest) {
        // Keeps the text before "with", so "SHA256withRSA" becomes "SHA256", which packDigestInfo
        // matches case-insensitively.
        String hashalg = signalg.split("with")[0];
        byte[] des = rsaSignHash(hashalg, msgdigest, dSem, publickey);

        return des;
    }

    private static byte[] sm2SemSign(byte[] dSem, byte[] msgdigest) {
        byte[] des = new byte[0];

        return des;
    }

    /**
     * Puts a fixed per-algorithm hex prefix in front of a raw digest of 20 bytes (sha1) or 32
     * bytes (sha256). A 35-byte sha1 input or a 51-byte sha256 input is returned unchanged. Any
     * other length, and any other algorithm, throws.
     */
    private static byte[] packDigestInfo(String hashalg, byte[] msgdigest) {
        byte[] des = msgdigest;

        if (hashalg.equalsIgnoreCase("sha1")) {
            if (msgdigest.length == 20) {
                String hashprefix = "3021300906052b0e03021a05000414";
                byte[] prefix = EncodeUtil.bigInteger2ByteArray(new BigInteger(hashprefix, 16));
                des = new byte[prefix.length + msgdigest.length];
                System.arraycopy(prefix, 0, des, 0, prefix.length);
                System.arraycopy(msgdigest, 0, des, prefix.length, msgdigest.length);
            } else if (msgdigest.length != 35) {
                throw new RuntimeException("hash length error,length=" + msgdigest.length);
            }
        } else if (hashalg.equalsIgnoreCase("sha256")) {
            if (msgdigest.length == 32) {
                String hashprefix = "3031300d060960864801650304020105000420";
                byte[] prefix = EncodeUtil.bigInteger2ByteArray(new BigInteger(hashprefix, 16));
                des = new byte[prefix.length + msgdigest.length];
                System.arraycopy(prefix, 0, des, 0, prefix.length);
                System.arraycopy(msgdigest, 0, des, prefix.length, msgdigest.length);
            } else if (msgdigest.length != 51) {
                throw new RuntimeException("hash length error,length=" + msgdigest.length);
            }
        } else {
            throw new RuntimeException("hash alg not support");
        }

        return des;
    }

    /**
     * Builds the block 01 FF..FF 00 || data, keylen−1 bytes long. The leading 00 byte of a full
     * block is left out because the value becomes a BigInteger anyway. For a 2048-bit key and 51
     * bytes of data: the block is 255 bytes, FF fills indexes 1–202, 00 sits at 203, and the data
     * fills 204–254.
     */
    private static byte[] pkcs1EncodingForSign(byte[] msgdigest, int keybitlen) {
        byte[] des;
        int digestlen = msgdigest.length;
        int keylen = (keybitlen + 7) / 8;

        if (digestlen >= keylen - 1) {
            throw new RuntimeException("input data to padding too long,keysize=" + (keylen - 1)
                    + " , datalen=" + digestlen);
        }

        des = new byte[keylen - 1];
        des[0] = 0x01;
        for (int i = 1; i != des.length - digestlen - 1; i++) {
            des[i] = (byte) 0xFF;
        }

        des[des.length - digestlen - 1] = 0x00;
        System.arraycopy(msgdigest, 0, des, des.length - digestlen, digestlen);

        return des;
    }

    /**
     * Computes padded^dsem mod n, taking n from the X.509-encoded public key, and left-pads the
     * result to the byte length of the modulus. Key parsing errors are rethrown as
     * RuntimeException.
     */
    private static byte[] rsaSignHash(String hashalg, byte[] msgdigest, byte[] dsem, byte[] publickey) {
        byte[] hashdata = packDigestInfo(hashalg, msgdigest);

        X509EncodedKeySpec rsaPubX509 = new X509EncodedKeySpec(publickey);
        KeyFactory keyFactory;

        PublicKey rsaPubKey;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            rsaPubKey = keyFactory.generatePublic(rsaPubX509);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        BigInteger rsaN = ((RSAPublicKey) rsaPubKey).getModulus();
        byte[] padding_hash = pkcs1EncodingForSign(hashdata, rsaN.bitLength());
        BigInteger dsemBig = EncodeUtil.byteArray2BigInteger(dsem);
        BigInteger hashBig = EncodeUtil.byteArray2BigInteger(padding_hash);
        BigInteger sigBig = hashBig.modPow(dsemBig, rsaN);
        byte[] des = EncodeUtil.bigInteger2ByteArray(sigBig, (rsaN.bitLength() + 7) / 8);

        return des;
    }

    /**
     * If sig1 = m^a and sig2 = m^b mod n, then their product is m^(a+b). When the shares sum to d,
     * this gives the full signature, returned at modulus length.
     */
    public static byte[] combileRSASign(byte[] partialSig1, byte[] partialSig2, byte[] publickey) {
        BigInteger sig1 = EncodeUtil.byteArray2BigInteger(partialSig1);
        BigInteger sig2 = EncodeUtil.byteArray2BigInteger(partialSig2);

        X509EncodedKeySpec rsaPubX509 = new X509EncodedKeySpec(publickey);
        KeyFactory keyFactory;

        PublicKey rsaPubKey;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            rsaPubKey = keyFactory.generatePublic(rsaPubX509);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        BigInteger rsaN = ((RSAPublicKey) rsaPubKey).getModulus();
        BigInteger result = sig1.multiply(sig2);
        result = result.mod(rsaN);

        byte[] des = EncodeUtil.bigInteger2ByteArray(result, (rsaN.bitLength() + 7) / 8);

        return des;
    }

    /**
     * Recovers the padded block as sig^65537 mod n (F4) and compares it with a block rebuilt from
     * hash. The comparison is by numeric value, because mb has the modulus length while tbs2 is
     * one byte shorter.
     */
    private static boolean rsaVerifySign(byte[] publickey, byte[] hash, byte[] sig, String hashalg) {
        X509EncodedKeySpec rsaPubX509 = new X509EncodedKeySpec(publickey);
        KeyFactory keyFactory;

        PublicKey rsaPubKey;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            rsaPubKey = keyFactory.generatePublic(rsaPubX509);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        BigInteger rsaN = ((RSAPublicKey) rsaPubKey).getModulus();
        BigInteger sigBig = EncodeUtil.byteArray2BigInteger(sig);
        BigInteger mBig = sigBig.modPow(RSAKeyGenParameterSpec.F4, rsaN);

        byte[] mb = EncodeUtil.bigInteger2ByteArray(mBig, (rsaN.bitLength() + 7) / 8);
        // Accepts either a full name such as "SHA256withRSA" or a plain hash name, since a string
        // without "with" is kept whole.
        hashalg = hashalg.split("with")[0];
        byte[] tbs2 = pkcs1EncodingForSign(packDigestInfo(hashalg, hash), rsaN.bitLength());

        boolean isequal = ByteArrayUtil.equalValue(mb, tbs2);

        LoggerUtil.debuglog("tbs2=" + EncodeUtil.base64Encode(tbs2));
        LoggerUtil.debuglog("mb  =" + EncodeUtil.base64Encode(mb));

        return isequal;
    }

    public static boolean rsaVerifySign(String cert, byte[] hash, byte[] sig, String hashalg) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // cert is a base64-encoded DER X.509 certificate, and hash is an already computed digest.
        X509Certificate x509cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(EncodeUtil.base64Decode(cert)));

        return rsaVerifySign(x509cert.getPublicKey().getEncoded(), hash, sig, hashalg);
    }

    /**
     * Unlike the overload above, p7signdata is the raw signed data, which Signature hashes itself.
     * hashalg must be a JCA signature name such as "SHA256withRSA".
     */
    public static boolean rsaVerifySign(byte[] p7signdata, String cert, byte[] sig, String hashalg)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate x509cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(EncodeUtil.base64Decode(cert)));

        BigInteger rsaN = ((RSAPublicKey) x509cert.getPublicKey()).getModulus();
        // Brings sig to the modulus byte length, adding or dropping leading bytes, before it is
        // passed to Signature.verify.
        sig = EncodeUtil.bigInteger2ByteArray(EncodeUtil.byteArray2BigInteger(sig), (rsaN.bitLength() + 7) / 8);

        Signature sig2 = Signature.getInstance(hashalg);
        sig2.initVerify(x509cert);
        sig2.update(p7signdata);

        return sig2.verify(sig);
    }

    public static void main(String[] args) throws NoSuchAlgorithmException {
        // Generates a 2048-bit pair with a fixed share and discards the result.
        genRSAKeyPair(2048, "11223344".getBytes());
    }

    /**
     * Wraps DER request-info bytes and a ready-made signature. It always labels them
     * sha256WithRSAEncryption with NULL parameters, whatever produced sig.
     */
    public static byte[] packCertReq(byte[] certReqInfo, byte[] sig) throws IOException {
        return new CertificationRequest(CertificationRequestInfo.getInstance(certReqInfo),
                new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, org.bouncycastle.asn1.DERNull.INSTANCE), new DERBitString(sig)).getEncoded();
    }
}
