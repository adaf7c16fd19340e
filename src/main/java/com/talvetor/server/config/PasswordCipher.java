/*
 * Both methods turn the password into UTF-8 bytes and wrap any checked failure in
 * IllegalStateException, so callers see only unchecked errors. The RSA path rebuilds the public
 * key from the embedded string on every call.
 */
package com.talvetor.server.config;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * 密码加密: encryptPassword 用服务器公钥 RSA 加密 (服务器可解密), encodePassword 为登录用的 MD5 摘要
 */
public class PasswordCipher {
    /**
     * Base64 text of an X.509 encoded public key.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyZxhaPEjeiH9wdT1JLOghvA1qhjOeR2ah1N5Vg+7ntQVXr8uGOswNhJevix1LdKMVYnWz/yM8q0R4Di3vIGJL5bNnKkioZOiQupfHI3jVmp8JwlImmhPmh0m2yLoW3bHfuF5okYHDa6a9mBrudE4/nvoboxoCbx8TOCfJcm5pIMcvqGfex8YZJ542VNxi+0JvSkXLFdgVoj9bCN8/wjRDZNflRhCHF/X3uXHsyR9nhmuIFaMl/POSL1DPsNOJjVuCATbVm1D28D2Byyeewwk5x2gfNn6eEQYQgq7EWptIAuFs0TPFPEx01V8qhX/GtD+hkC9LIKG/YQK/NFgC7N0OwIDAQAB";

    public static String encryptPassword(String password) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding is random, so the same password gives a different Base64 text on each
            // call, and input longer than one RSA block makes doFinal fail.
            return Base64.toBase64String(cipher.doFinal(password.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodePassword(String password) {
        try {
            // MD5 yields 16 bytes, so the result is always 32 lowercase hex characters.
            return Hex.toHexString(MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
