/*
 * Signs, verifies, encrypts and decrypts with SM2 over one fixed prime-field curve, using SM3 for
 * hashing, through the single processBlock entry point. The two flags set by init select the mode:
 * private key with forSign signs, public key without forSign verifies, public key with forSign
 * encrypts, and private key without forSign decrypts. Signing and verifying both hash a per-key
 * prefix digest built by getFormalDigest from the curve constants and the public key. For that
 * reason the public key must be set before either mode runs. Encryption and decryption share KDF,
 * XOR and to32Bytes. Verification compares against a message supplied earlier through
 * setformalValue.
 */
package cn.org.bjca.wsecx.soft.core;

import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.crypto.AsymmetricBlockCipher;
import cn.org.bjca.wsecx.core.crypto.CipherParameters;
import cn.org.bjca.wsecx.core.crypto.Digest;
import cn.org.bjca.wsecx.core.crypto.InvalidCipherTextException;
import cn.org.bjca.wsecx.core.crypto.params.ECDomainParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPrivateKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.core.math.ec.ECCurve;
import cn.org.bjca.wsecx.core.math.ec.ECFieldElement;
import cn.org.bjca.wsecx.core.math.ec.ECPoint;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 该类为SM2算法实现类
 *
 */
public class SM2Engine implements AsymmetricBlockCipher {

    /**
     * Verification reports its result by returning one of these two arrays rather than by
     * throwing, so callers must compare the returned bytes.
     */
    protected static final byte[] success_ret = "verify_successful".getBytes();
    protected static final byte[] fail_ret = "verify_failed".getBytes();

    /**
     * The field modulus; every coordinate built in this class is reduced by it.
     */
    private static BigInteger prime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

    private static BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);

    private static BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);

    /**
     * Group order n; r, s, t and the signing inverse are all reduced modulo this value.
     */
    private static BigInteger order = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);

    private static ECCurve.Fp curve = new ECCurve.Fp(prime, curveA, curveB);

    /**
     * Generator G, used for key derivation in init, for kG in signing and encryption, and for sG
     * in verification.
     */
    private static ECPoint basePoint = new ECPoint.Fp(curve,
            new ECFieldElement.Fp(prime, new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16)),
            new ECFieldElement.Fp(prime, new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16)));

    private ECPrivateKeyParameters privateKey;

    private ECPublicKeyParameters publicKey;

    /**
     * Together with usePrivate, this selects one of the four branches of processBlock.
     */
    private boolean forSign;

    private boolean usePrivate;

    /**
     * Used only by the sign and verify branches; encryption, decryption and the prefix digest each
     * create their own SM3Digest.
     */
    private Digest digest;

    /**
     * The message whose signature is checked in verify mode; the bytes passed to processBlock in
     * that mode are the DER signature, not the message.
     */
    private byte[] formalVal;


    /**
     * 该方法用于设置验签值
     */
    public void setformalValue(byte[] formalVal){
        // Must be called before a verify-mode processBlock, which otherwise throws
        // IllegalStateException.
        this.formalVal = formalVal;
    }


    /**
     * A private key sets usePrivate and derives the matching public point; a public key clears
     * usePrivate and leaves any earlier private key in place; any other parameter type changes
     * neither key. The digest is always replaced with a fresh SM3Digest.
     */
    @Override
    public void init(boolean forSign, CipherParameters param) {
        this.forSign = forSign;
        if (param instanceof ECPrivateKeyParameters) {
            this.usePrivate = true;
            this.privateKey = (ECPrivateKeyParameters) param;
            // The public point Q = d·G is needed even when signing, because getFormalDigest hashes
            // Q's coordinates into the prefix.
            this.publicKey = new ECPublicKeyParameters(basePoint.multiply(this.privateKey.getD()), getECDomainParameters());
        } else if (param instanceof ECPublicKeyParameters) {
            this.usePrivate = false;
            this.publicKey = (ECPublicKeyParameters) param;
        }
        this.digest = new SM3Digest();
    }

    /**
     * 该方法为父类方法的复写
     *
     * @param forSign 该字段用于判断是否为签名或加密，true为签名、加密，false为验签、解密
     * @param usePrivate 该字段用于判断使用的密钥为私钥还是公钥，true为私钥，false为公钥
     * @param pri SM2私钥
     * @param pub SM2公钥
     * @param digest SM3Digest
     */
    public void init(boolean forSign, boolean usePrivate, ECPrivateKeyParameters pri, ECPublicKeyParameters pub, Digest digest) {
        // Fields are stored as given with no derivation. The sign and verify modes need a non-null
        // digest and a publicKey, and sign and decrypt need a private key.
        this.forSign = forSign;
        this.usePrivate = usePrivate;
        this.privateKey = pri;
        this.publicKey = pub;
        this.digest = digest;
    }

    /**
     * Both size queries return 0, so callers cannot size buffers from them; processBlock returns a
     * freshly sized array instead.
     */
    @Override
    @Deprecated
    public int getInputBlockSize() {
        return 0;
    }

    @Override
    @Deprecated
    public int getOutputBlockSize() {
        return 0;
    }

    /**
     * 该方法会根据不同参数来加密解密对数据做签名验签
     *
     * @参数 d 加密，解密，签名，验签的数据 inOff 数据相对调用者数据的偏移 len 数据的长度
     * @return 加密，解密，签名，验签的返回值
     */
    @Override
    public byte[] processBlock(byte[] d, int inOff, int len)
            throws InvalidCipherTextException {
        byte[] output = null;
        // Sign mode: e = SM3(Z || message), r = (x(kG) + e) mod n, s = (1 + d)^-1 · (k − r·d) mod
        // n, output DER SEQUENCE { INTEGER r, INTEGER s }.
        if (this.usePrivate && this.forSign) {
            byte[] d1 = new byte[len];
            System.arraycopy(d, inOff, d1, 0, len);
            // Z, the prefix digest, comes before the message bytes.
            byte[] digest_s = Arrays.byteArrayConcat(getFormalDigest(), d1);
            digest.update(digest_s, 0, digest_s.length);

            byte[] res = new byte[32];
            digest.doFinal(res, 0);
            // Prepending zero bytes keeps the 32-byte hash from being read as a negative number
            // when its top bit is set.
            BigInteger e = new BigInteger(modifyBytesBigInteger(res));
            // A fresh 256-bit random nonce is drawn for every call.
            BigInteger k = new BigInteger(256, new SecureRandom());
            ECPoint p = basePoint.multiply(k);
            BigInteger r = p.getX().toBigInteger().add(e).mod(SM2Engine.order);
            // modPow with exponent −1 gives the modular inverse of (d + 1) mod n.
            BigInteger s = this.privateKey
                    .getD()
                    .add(BigInteger.ONE)
                    .modPow(BigInteger.valueOf(-1), SM2Engine.order)
                    .multiply(k.subtract(r.multiply(this.privateKey.getD())))
                    .mod(SM2Engine.order);
            ASN1EncodableVector sequence = new ASN1EncodableVector();
            sequence.add(new DERInteger(r));
            sequence.add(new DERInteger(s));
            output = new DERSequence(sequence).getDEREncoded();
        } else if (this.usePrivate == false && this.forSign == false) {
            if (this.formalVal == null) {
                throw new IllegalStateException(
                        "you have to set formal value first");
            }
            byte[] d1 = new byte[len];
            System.arraycopy(d, inOff, d1, 0, len);
            DERSequence der = null;
            try {
                // The input is expected to be a DER SEQUENCE whose first two elements are INTEGERs
                // r and s.
                der = (DERSequence) new ASN1InputStream(d1).readObject();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            BigInteger r = ((DERInteger) der.getObjectAt(0)).getValue();
            BigInteger s = ((DERInteger) der.getObjectAt(1)).getValue();
            // Both r and s must lie in [1, n−1]; otherwise the method returns fail_ret without
            // doing any point arithmetic.
            if (r.signum() <= 0 || r.compareTo(SM2Engine.order) >= 0
                    || s.signum() <= 0 || s.compareTo(SM2Engine.order) >= 0) {
                return fail_ret;
            }
            // t = (r + s) mod n; t = 0 is rejected before it is used as a multiplier.
            BigInteger t = r.add(s).mod(SM2Engine.order);
            if (t.signum() == 0) {
                return fail_ret;
            }
            // Computes the point s·G + t·Q; its x-coordinate plays the role of x(kG) from signing.
            ECPoint p1 = basePoint.multiply(s);
            ECPoint p2 = p1.add(this.publicKey.getQ().multiply(t));
            BigInteger e = p2.getX().toBigInteger();
            byte[] digest_s = Arrays.byteArrayConcat(
                    getFormalDigest(), this.formalVal);
            digest.update(digest_s, 0, digest_s.length);
            byte[] res = new byte[32];

            digest.doFinal(res, 0);
            // The signature is accepted when (e + x) mod n equals r, where e = SM3(Z ||
            // formalVal).
            BigInteger e1 = new BigInteger(modifyBytesBigInteger(res)).add(e)
                    .mod(SM2Engine.order);
            if (e1.equals(r)) {
                output = success_ret;
            } else {
                output = fail_ret;
            }
        } else if (this.usePrivate == false && this.forSign == true) {
            byte[] d1 = new byte[len];
            System.arraycopy(d, inOff, d1, 0, len);
            ECPoint g = SM2Engine.basePoint;
            ECPoint p1 = this.publicKey.getQ();
            BigInteger k = new BigInteger(256, new SecureRandom());
            ECPoint p2 = g.multiply(k);
            ECPoint p3 = p1.multiply(k);
            // Both coordinates are forced to exactly 32 bytes so that the KDF input is always 64
            // bytes.
            byte[] input1 = Arrays.byteArrayConcat(to32Bytes(p3.getX()
                    .toBigInteger().toByteArray()), to32Bytes(p3.getY().toBigInteger()
                    .toByteArray()));
            // The key stream length is given in bits, so 10 message bytes ask KDF for 80 bits,
            // which yields 10 bytes.
            byte[] t = KDF(input1, d1.length * 8);
            byte[] c2 = XOR(t, d1);
            SM3Digest digest = new SM3Digest();
            byte[] bytes = Arrays.byteArrayConcat(to32Bytes(p3.getX().toBigInteger().toByteArray()), d1,
                    to32Bytes(p3.getY().toBigInteger()
                            .toByteArray()));
            digest.update(bytes, 0, bytes.length);
            byte[] res = new byte[32];
            digest.doFinal(res, 0);
            ASN1EncodableVector sequence = new ASN1EncodableVector();
            sequence.add(new DERInteger(p2.getX().toBigInteger()));
            sequence.add(new DERInteger(p2.getY().toBigInteger()));
            sequence.add(new DEROctetString(res));
            sequence.add(new DEROctetString(c2));
            output = new DERSequence(sequence).getDEREncoded();
        } else {
            // Decrypt mode: the DER ciphertext is flattened through SM2Cipher into the raw layout
            // that getC1 and getC2 read.
            byte[] d1 = new byte[len];
            System.arraycopy(d, inOff, d1, 0, len);
            try {
                d1 = new SM2Cipher((ASN1Sequence) new ASN1InputStream(d1).readObject()).toByteArray();
            } catch (IOException e1) {
                throw new InvalidCipherTextException("invalid encrypted data");
            }
            BigInteger d2 = this.privateKey.getD();
            // Multiplying C1 by d gives the same shared point kQ that the sender computed, since
            // d·(kG) = k·(dG).
            ECPoint p2 = getC1(d1).multiply(d2);
            byte[] c2 = getC2(d1);
            byte[] tmp = Arrays.byteArrayConcat(to32Bytes(p2.getX().toBigInteger().toByteArray()), to32Bytes(p2
                    .getY().toBigInteger().toByteArray()));
            byte[] t = KDF(tmp, c2.length * 8);
            // The recovered plaintext is assigned to output before the integrity check, but it is
            // returned only if that check passes.
            output = XOR(c2, t);
            byte[] bytes = Arrays.byteArrayConcat(to32Bytes(p2.getX().toBigInteger().toByteArray()), output,
                    to32Bytes(p2.getY().toBigInteger().toByteArray()));
            SM3Digest digest = new SM3Digest();
            digest.update(bytes, 0, bytes.length);
            byte[] res = new byte[32];
            digest.doFinal(res, 0);
            byte[] c3 = new byte[32];
            // C3 is taken from the last 32 bytes of the flattened ciphertext and must match the
            // recomputed hash, or decryption throws.
            System.arraycopy(d1, d1.length - 32, c3, 0, 32);
            if (!Arrays.areEqual(res, c3)) {
                throw new InvalidCipherTextException("invalid encrypted data");
            }
        }

        return output;
    }

    /**
     * Reads byte 0 as a leading marker that is skipped, then X from bytes 1–32 and Y from bytes
     * 33–64. A zero byte is prepended to each so that BigInteger reads it as positive.
     */
    private ECPoint getC1(byte[] data)
            throws InvalidCipherTextException {
        // The layout needs 1 + 32 + 32 + 32 = 97 fixed bytes plus at least one byte of C2.
        if (data.length <= 97) {
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        byte[] xbuff = new byte[33];
        xbuff[0] = 0x00;
        byte[] ybuff = new byte[33];
        ybuff[0] = 0x00;
        System.arraycopy(data, 1, xbuff, 1, xbuff.length - 1);
        System.arraycopy(data, xbuff.length, ybuff, 1, ybuff.length - 1);
        ECFieldElement x = new ECFieldElement.Fp(SM2Engine.prime,
                new BigInteger(xbuff));
        ECFieldElement y = new ECFieldElement.Fp(SM2Engine.prime,
                new BigInteger(ybuff));
        return new ECPoint.Fp(SM2Engine.curve,x,y);
    }

    private byte[] getC2(byte[] data)
            throws InvalidCipherTextException
    {
        if(data.length <= 97){
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        // The C2 length is the total minus the marker byte, the two coordinates and C3. For
        // example, 107 bytes give klen = 10, copied from offset 107 − 10 − 32 = 65.
        int klen = data.length - 32 - 32 - 1 - 32;
        byte[] result = new byte[klen];
        System.arraycopy(data,data.length - klen - 32,result,0,klen);
        return result;
    }

    /**
     * The result is two bytes longer than the input, and its leading zeros give a non-negative
     * BigInteger of the same magnitude.
     */
    private byte[] modifyBytesBigInteger(byte[] bigarr) {
        byte[] bytes = new byte[bigarr.length + 2];
        bytes[0] = 0x00;
        bytes[1] = 0x00;

        System.arraycopy(bigarr, 0, bytes, 2, bigarr.length);
        return bytes;
    }

    /**
     * Computes Z = SM3(bytes of "0080" || the fixed ID string || a || b || Gx || Gy || Qx || Qy),
     * with every value padded to 32 bytes. It depends on publicKey being set.
     */
    private byte[] getFormalDigest() {

        byte[] id_a = "1234567812345678".getBytes();
        byte[] entlen_a = HexString2Bytes("0080");
        byte[] input = Arrays.byteArrayConcat(entlen_a, id_a, to32Bytes(SM2Engine.curveA
                .toByteArray()), to32Bytes(SM2Engine.curveB.toByteArray()), to32Bytes(SM2Engine.basePoint.getX()
                .toBigInteger().toByteArray()),to32Bytes(SM2Engine.basePoint.getY()
                .toBigInteger().toByteArray()), to32Bytes(this.publicKey
                .getQ().getX().toBigInteger().toByteArray()), to32Bytes(this.publicKey
                .getQ().getY().toBigInteger().toByteArray()));
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] res = new byte[32];
        digest.doFinal(res, 0);
        return res;

    }

    /**
     * BigInteger.toByteArray may add a leading sign byte (33 bytes) or be shorter than 32. The
     * sign byte is dropped, and short input is left-padded with zeros, so a 31-byte value gains
     * one leading zero.
     */
    private static byte[] to32Bytes(byte[] n) {
        if (n.length != 32) {
            if (n.length == 33) {
                byte[] bytes = new byte[32];
                System.arraycopy(n, 1, bytes, 0, bytes.length);
                return bytes;
            } else {
                byte[] bytes = new byte[32];
                System.arraycopy(n, 0, bytes, 32 - n.length, n.length);
                return bytes;
            }
        }
        return n;
    }

    /**
     * Turns each pair of hex characters into one byte; the input must have even length.
     */
    private byte[] HexString2Bytes(String hexstr) {
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        byte[] nbyte = hexstr.getBytes();
        for (int i = 0; i < hexstr.length() / 2; i++) {
            b[i] = uniteBytes(nbyte[j], nbyte[j + 1]);
            j = j + 2;
        }
        return b;
    }

    /**
     * 两个字节合并成一个字节
     */
    private byte uniteBytes(byte bytesrc0,byte bytesrc1){
        // Each character is decoded as one hex digit from 0 to F. The first is shifted into the
        // high nibble and the second is ORed into the low nibble, so "8" and "0" give 0x80.
        Byte iOutput = Byte.decode("0x" + new String(new byte[]{bytesrc0}));
        iOutput = (byte) (iOutput << 4);
        iOutput = (byte) (iOutput | Byte.decode("0x" + new String(new byte[]{bytesrc1})));
        return iOutput;
    }
    
    /**
     * Packages the fixed curve, generator and order so that key parameters built elsewhere refer
     * to this same curve.
     */
    public static ECDomainParameters getECDomainParameters(){
    	return new ECDomainParameters(SM2Engine.curve, SM2Engine.basePoint, SM2Engine.order);
    }
    
    public static ECPoint getECPointWithXY(BigInteger x,BigInteger y){
    	return new ECPoint.Fp(SM2Engine.curve,new ECFieldElement.Fp(SM2Engine.prime, x),new ECFieldElement.Fp(SM2Engine.prime, y));
    }


    /**
     * Concatenates SM3(Z || ct) for a 4-byte big-endian counter starting at 1, and truncates the
     * last block to klen bits. The loop produces all but the last block, and the branch below adds
     * the last block, either whole or cut.
     */
    private static byte[] KDF(byte[] Z, int klen) {

        byte[] ct = new byte[4];
        ct[3] = 0x01;
        // k is the number of 256-bit blocks, rounded up. klen = 80 gives k = 1 and a final block
        // cut to 10 bytes, while klen = 512 gives k = 2, with one loop pass and a full second
        // block.
        int k = (klen % 256 == 0) ? (klen / 256) : (klen / 256 + 1);
        SM3Digest dig = new SM3Digest();
        byte[] ct_ret = new byte[0];
        for (int i = 1; i < k; i++) {

            byte[] dig_bytes = Arrays.byteArrayConcat(Z, ct);
            dig.update(dig_bytes, 0, dig_bytes.length);
            byte[] res = new byte[32];
            dig.doFinal(res, 0);
            ctIncrementBy1(ct);
            ct_ret = Arrays.byteArrayConcat(ct_ret, res);

        }
        byte[] res2 = null;
        // This branch is true only when klen is an exact multiple of 256, in which case the last
        // block is kept whole.
        if (k == (klen / 256)) {

            byte[] dig_bytes = Arrays.byteArrayConcat(Z, ct);
            dig.update(dig_bytes, 0, dig_bytes.length);
            res2 = new byte[32];
            dig.doFinal(res2, 0);

            res2 = Arrays.byteArrayConcat(ct_ret, res2);
        } else {

            byte[] dig_bytes = Arrays.byteArrayConcat(Z, ct);
            dig.update(dig_bytes, 0, dig_bytes.length);
            byte[] res = new byte[32];
            dig.doFinal(res, 0);
            // Keeps only the remaining bits, in bytes. For klen = 80 that is (80 − 0) >> 3 = 10
            // bytes.
            res2 = new byte[((klen - ((klen / 256) * 256)) >> 3)];
            System.arraycopy(res, 0, res2, 0, res2.length);
            res2 = Arrays.byteArrayConcat(ct_ret, res2);
        }
        return res2;
    }

    /**
     * Adds one to the big-endian counter, carrying leftward. Index 0 is never changed, because the
     * loop stops at i > 0.
     */
    private static void ctIncrementBy1(byte[] ct) {
        boolean flag = false;
        for (int i = ct.length - 1; i > 0; i--) {
            if (ct[i] == (byte) 0xFF) {
                flag = true;
                ct[i] = 0x00;
            } else {
                ct[i]++;
                flag = false;
            }
            if (!flag) {
                break;
            }
        }
    }

    /**
     * Returns the bytewise XOR when both arrays have equal length, and null otherwise.
     */
    private static byte[] XOR(byte[] t, byte[] c2) {
        if (t.length == c2.length) {
            byte[] xor = new byte[t.length];
            for (int i = 0; i < t.length; i++) {
                xor[i] = (byte) (t[i] ^ c2[i]);
            }
            return xor;
        }
        return null;
    }
}
