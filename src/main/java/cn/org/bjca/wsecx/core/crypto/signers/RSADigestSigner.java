/*
 * Signs and verifies with PKCS#1 v1.5 padding over a blinded RSA engine. Every update goes both
 * into the digest and into a raw byte buffer. At the end, either the digest result or, with
 * isHash, the raw buffer is wrapped in a DER DigestInfo and run through the engine. init must come
 * first, because it sets the direction and clears both accumulators. Each signature or
 * verification clears them again, so the next call starts from empty input.
 */
package cn.org.bjca.wsecx.core.crypto.signers;

import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.DigestInfo;
import cn.org.bjca.wsecx.core.crypto.AsymmetricBlockCipher;
import cn.org.bjca.wsecx.core.crypto.CipherParameters;
import cn.org.bjca.wsecx.core.crypto.CryptoException;
import cn.org.bjca.wsecx.core.crypto.DataLengthException;
import cn.org.bjca.wsecx.core.crypto.Digest;
import cn.org.bjca.wsecx.core.crypto.Signer;
import cn.org.bjca.wsecx.core.crypto.encodings.PKCS1Encoding;
import cn.org.bjca.wsecx.core.crypto.engines.RSABlindedEngine;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.io.ByteArrayOutputStream;

/**
 * RSA PKCS#1 v1.5 signatures over the DigestInfo of a SHA-1 or SHA-256 digest. With isHash the
 * input given to update is taken as the digest itself.
 */
public class RSADigestSigner implements Signer {
    /**
     * The padding layer pads when signing and strips padding when verifying, so verification gets
     * back the encoded DigestInfo to compare.
     */
    private final AsymmetricBlockCipher rsaEngine = new PKCS1Encoding(new RSABlindedEngine());
    private final Digest digest;
    private final AlgorithmIdentifier algId;
    /**
     * Keeps every byte passed to update even when the digest path is later chosen; it is read only
     * when isHash is true.
     */
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private boolean forSigning;

    public RSADigestSigner(Digest digest) {
        this.digest = digest;
        // Only the exact name "SHA-256" gets the SHA-256 identifier; every other digest name gets
        // the SHA-1 identifier.
        String oid = digest.getAlgorithmName().equals("SHA-256") ? "2.16.840.1.101.3.4.2.1" : "1.3.14.3.2.26";
        this.algId = new AlgorithmIdentifier(new DERObjectIdentifier(oid), DERNull.INSTANCE);
    }

    public void init(boolean forSigning, CipherParameters param) {
        this.forSigning = forSigning;
        // Reset runs before the engine init, so any input fed in before init is discarded.
        reset();
        rsaEngine.init(forSigning, param);
    }

    public void update(byte b) {
        digest.update(b);
        // Both accumulators get every byte, so the choice of mode can wait until generateSignature
        // or verifySignature.
        input.write(b);
    }

    public void update(byte[] in, int off, int len) {
        digest.update(in, off, len);
        input.write(in, off, len);
    }

    public byte[] generateSignature() throws CryptoException, DataLengthException {
        return generateSignature(false);
    }

    public byte[] generateSignature(boolean isHash) throws CryptoException, DataLengthException {
        if (!forSigning) {
            throw new IllegalStateException("RSADigestSigner not initialised for signature generation.");
        }
        // With isHash, update must have received exactly the digest bytes, for example 32 for
        // SHA-256; nothing here checks the length.
        byte[] data = derEncode(hash(isHash));
        return rsaEngine.processBlock(data, 0, data.length);
    }

    public boolean verifySignature(byte[] signature) {
        return verifySignature(signature, false);
    }

    public boolean verifySignature(byte[] signature, boolean isHash) {
        if (forSigning) {
            throw new IllegalStateException("RSADigestSigner not initialised for verification");
        }
        // The expected value is built, and the state reset, before the signature is processed, so
        // the signer is ready for new input whatever the outcome.
        byte[] expected = derEncode(hash(isHash));
        try {
            // Any engine failure, such as bad padding or a signature of the wrong length, becomes
            // false rather than an exception.
            return Arrays.areEqual(rsaEngine.processBlock(signature, 0, signature.length), expected);
        } catch (Exception e) {
            return false;
        }
    }

    public void reset() {
        digest.reset();
        input.reset();
    }

    /** The DER DigestInfo of a hash. */
    public byte[] derEncode(byte[] hash) {
        // Pairs the identifier chosen in the constructor with the given bytes, whatever their
        // length.
        return new DigestInfo(algId, hash).getDEREncoded();
    }

    private byte[] hash(boolean isHash) {
        byte[] hash;
        if (isHash) {
            // The whole buffered input is taken as the hash.
            hash = input.toByteArray();
        } else {
            hash = new byte[digest.getDigestSize()];
            // doFinal writes getDigestSize() bytes, for example 32 for SHA-256 or 20 for SHA-1,
            // and resets the digest.
            digest.doFinal(hash, 0);
        }
        // Clearing both accumulators here is what makes each signature or verification start from
        // empty input.
        reset();
        return hash;
    }
}
