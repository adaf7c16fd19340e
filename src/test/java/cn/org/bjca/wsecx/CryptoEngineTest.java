/*
 * Exercises the security engine end to end under Robolectric and checks its outputs against
 * independent JCA and BouncyCastle computations. Most tests start from loggedIn, which initialises
 * the device PIN and logs in, and then drive the PIN, container, application, data and
 * counter-signer interfaces. The key tests use certify as their common setup. certify generates a
 * container key pair, checks the engine's PKCS#10 request, has TestCa issue a certificate carrying
 * the OPEN_ID extension and imports it. Error paths go through assertCode, which expects a
 * WSecurityEngineException whose message starts with the code and a colon.
 */
package cn.org.bjca.wsecx;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSet;
import cn.org.bjca.wsecx.core.asn1.DERUTCTime;
import cn.org.bjca.wsecx.core.asn1.cms.Attribute;
import cn.org.bjca.wsecx.core.asn1.cms.CMSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.cms.IssuerAndSerialNumber;
import cn.org.bjca.wsecx.core.asn1.cms.SignerIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.impl.Copyright;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.core.asn1.DERUTF8String;
import cn.org.bjca.wsecx.core.asn1.cms.ContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.EncryptedContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.EnvelopedData;
import cn.org.bjca.wsecx.core.asn1.cms.KeyTransRecipientInfo;
import cn.org.bjca.wsecx.core.asn1.cms.RecipientInfo;
import cn.org.bjca.wsecx.core.asn1.cms.SignedData;
import cn.org.bjca.wsecx.core.asn1.cms.SignerInfo;
import cn.org.bjca.wsecx.core.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.wsecx.core.asn1.pkcs.PKCSObjectIdentifiers;
import cn.org.bjca.wsecx.core.asn1.DERNull;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.core.impl.WSecXAppInterfaceImpl;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.WSexAsymmAlgRSA1024;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.util.MessageDigestUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoEngineTest {
    /**
     * SM2, SM3 and SM4 lookups, and verifiedP7Alg, pass this provider explicitly; it is never
     * registered globally.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    /**
     * Extension OID that certify has TestCa write into each issued certificate with the UTF8 value
     * openid-1, which getExtCertInfo reads back.
     */
    private static final String OPEN_ID = "2.16.840.1.113732.2";
    /**
     * The bytes depend on the platform default charset, so the tests compare against data itself
     * and never against a fixed length.
     */
    private final byte[] data = "hello 你好".getBytes();

    /**
     * Traces the PIN states. Before initDevice, login returns 1008. After initDevice with 3 tries,
     * each wrong PIN returns the tries left (2, then 1). The third wrong PIN locks the device, so
     * even the right PIN gets 1009 until the admin PIN unlocks it with a new user PIN.
     */
    @Test
    public void engineStartsAndPinCountsDownLocksAndUnlocks() {
        // The container exists before init, and the second init must keep the same instance, as
        // assertSame checks.
        assertNotNull(WSecurityEnginePackage.getConstainer());
        WSecurityEnginePackage.init(RuntimeEnvironment.getApplication());
        IWSecurityEngine e = WSecurityEnginePackage.getConstainer();
        WSecurityEnginePackage.init(RuntimeEnvironment.getApplication());
        assertSame(e, WSecurityEnginePackage.getConstainer());
        assertEquals(1008, e.login("111111"));
        WSecXDevicePinInterface pin = e.loadWSecXDevicePinInterface();
        // On a device not yet initialised the empty string is accepted as the admin PIN; admin1
        // becomes the admin PIN and 111111 the user PIN, with 3 tries.
        assertEquals(1, pin.initDevice("", "admin1", "111111", 3));
        assertEquals(2, e.login("000000"));
        assertEquals(1, e.login("000000"));
        assertEquals(1009, e.login("000000"));
        assertEquals(1009, e.login("111111"));
        // A wrong admin PIN is refused with 1007 and leaves the device locked.
        assertEquals(1007, pin.unLockDevice("wrong", "222222"));
        assertEquals(1, pin.unLockDevice("admin1", "222222"));
        assertEquals(0, e.login("222222"));
        // modifyUserPin checks the current PIN, so the stale 111111 gets 1007.
        assertEquals(1007, pin.modifyUserPin("111111", "333333"));
        assertEquals(1, pin.modifyUserPin("222222", "333333"));
        assertEquals(0, e.login("333333"));
        assertEquals(1, pin.modifyAdminPin("admin1", "admin2"));
        // After modifyAdminPin, the old admin PIN no longer authorises initDevice.
        assertEquals(1007, pin.initDevice("admin1", "a", "1", 3));
        assertTrue(e.logout());
        assertFalse(e.isLogin());
    }

    /**
     * RSA path with key algorithm 3, which getCertInfo item 21 reports as RSA-2048.
     */
    @Test
    public void rsaKeyRequestCertificateSignatureCipherAndPkcs7() throws Exception {
        IWSecurityEngine e = loggedIn();
        byte[] cert = certify(e, "alice", 3, "SHA1withRSA", null);
        String b64 = Base64.encode(cert);
        assertTrue(e.isLogin());
        assertEquals("alice", e.getContainerList().get(0));
        WSecXAppInterface app = e.loadWSecXAppInterface();
        // Item 17 yields the CN of the subject CN=Alice,O=Test.
        assertEquals("Alice", app.getCertInfo(b64, 17));
        assertEquals("RSA-2048", app.getCertInfo(b64, 21));
        assertEquals("openid-1", new String(app.getExtCertInfo(b64, OPEN_ID)));
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki(cert)));
        // Without a hash argument, signData signs with SHA1 for this key, since SHA1withRSA
        // verifies it. Key index 2 is the pair certify created.
        byte[] sig = Base64.decode(app.signData(data, 2, false));
        assertTrue(jcaVerify("SHA1withRSA", null, pub, data, sig));
        assertTrue(app.verifySignedData(b64, data, sig, false));
        assertFalse(app.verifySignedData(b64, "other".getBytes(), sig, false));
        // The extra argument 2 selects SHA256.
        assertTrue(jcaVerify("SHA256withRSA", null, pub, data, Base64.decode(app.signData(data, 2, 2, false))));
        // Encrypting to the certificate and decrypting with key index 2 returns the same bytes.
        assertArrayEquals(data, app.priKeyDecrypt(app.pubKeyEncrypt(b64, data), 2));

        // hash 3 (SM3) asked of an RSA key: it signs with SHA256 and its SignerInfo says so
        String p7 = app.signSignedDataPkcs7(data, b64, 3);
        SignedData sd = SignedData.getInstance(content(p7));
        assertArrayEquals(data, ((ASN1OctetString) sd.getEncapContentInfo().getContent()).getOctets());
        // The signer's certificate is embedded exactly once.
        assertEquals(1, sd.getCertificates().size());
        assertEquals("SHA256withRSA", verifiedP7Alg(p7, "RSA", pub));
        // The envelope for an RSA certificate is opened with symmetric algorithm 1, the one that
        // matches DESede in the data test, in CBC mode.
        assertArrayEquals(data, openEnvelope(app, app.encodeP7EnvelopedData(data, b64), 1));

        // the hash algorithm stays the one the last PKCS#7 call chose (3, signed as SHA256)
        p7 = app.signSignedDataPkcs7(MessageDigest.getInstance("SHA-256").digest(data), true, false);
        sd = SignedData.getInstance(content(p7));
        assertNull(sd.getCertificates());
        assertNull(sd.getEncapContentInfo().getContent());
        assertEquals("SHA256withRSA", verifiedP7Alg(p7, "RSA", pub));
        assertEquals(1, e.loadWSecXDevicePinInterface().deleteContainer("alice"));
        assertTrue(e.getContainerList().isEmpty());
        // Deleting a container that no longer exists gives 1021 instead of 1.
        assertEquals(1021, e.loadWSecXDevicePinInterface().deleteContainer("alice"));
    }

    /**
     * SM2 path with key algorithm 2; certify requests the PKCS#10 without a container name and
     * with request algorithm 2.
     */
    @Test
    public void sm2KeyRequestCertificateSignatureCipherAndPkcs7() throws Exception {
        IWSecurityEngine e = loggedIn();
        byte[] cert = certify(e, "sm2", 2, "SM3withSM2", BC);
        String b64 = Base64.encode(cert);
        WSecXAppInterface app = e.loadWSecXAppInterface();
        assertEquals("SM2-256", app.getCertInfo(b64, 21));
        PublicKey pub = KeyFactory.getInstance("EC", BC).generatePublic(new X509EncodedKeySpec(spki(cert)));
        // Even with false, the signature verifies as BouncyCastle's SM3withSM2 over the raw data,
        // so the engine adds the Z value itself.
        byte[] sig = Base64.decode(app.signData(data, 2, false));
        assertTrue(jcaVerify("SM3withSM2", BC, pub, data, sig));
        assertTrue(app.verifySignedData(b64, data, sig, false));
        assertFalse(app.verifySignedData(b64, "other".getBytes(), sig, false));
        // SM3 with Z over the buffers one after another
        byte[] z = Base64.decode(app.hash(3, b64, Arrays.copyOf(data, 5), Arrays.copyOfRange(data, 5, data.length)));
        // With true, signData takes z as the finished digest and signs it directly. The signature
        // verifies over the whole data, showing the split hash equals BouncyCastle's Z-prefixed
        // SM3.
        byte[] zSig = Base64.decode(app.signData(z, 2, true));
        assertTrue(jcaVerify("SM3withSM2", BC, pub, data, zSig));
        assertTrue(app.verifySignedData(b64, z, zSig, true));
        assertArrayEquals(data, app.priKeyDecrypt(app.pubKeyEncrypt(b64, data), 2));

        // hash 1 (SHA1) asked of an SM2 key: it signs with SM3 and its SignerInfo says so
        String p7 = app.signSignedDataPkcs7(data, b64, 1);
        // The SM2 PKCS#7 carries this content type, yet content() still parses its body as
        // SignedData in verifiedP7Alg.
        assertEquals("1.2.156.10197.6.1.4.2.2", ContentInfo.getInstance(ASN1Object.fromByteArray(Base64.decode(p7))).getContentType().getId());
        assertEquals("SM3withSM2", verifiedP7Alg(p7, "SM2", pub));
        // The SM2 envelope is opened with symmetric algorithm 2, SM4, in CBC mode.
        assertArrayEquals(data, openEnvelope(app, app.encodeP7EnvelopedData(data, b64), 2));
    }

    /**
     * Imports a second key pair whose private key arrives wrapped in a blob, opened through the
     * signing key already in the container.
     */
    @Test
    public void importedEncryptionKeyPairDecryptsAndBadLengthsAreRefused() throws Exception {
        IWSecurityEngine e = loggedIn();
        String signCert = Base64.encode(certify(e, "bob", 1, "SHA1withRSA", null));
        WSecXAppInterface app = e.loadWSecXAppInterface();
        WSecXCertContainerInterface c = e.loadWSecXCertContainerInterface();
        // buildAsymm(1) gives an RSA pair; WSexAsymmAlgRSA1024 parses its public key into the
        // modulus and exponent the encryption certificate needs.
        Hashtable<String, byte[]> pair = new WSexAlgBuilder().buildAsymm(1).generateKeyPair();
        RSAKeyParameters k = WSexAsymmAlgRSA1024.getRSAKeyParameters(new ByteArrayInputStream(pair.get("PUBLICKEY")));
        byte[] encCert = TestCa.issue(new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new RSAPublicKeyStructure(k.getModulus(), k.getExponent()).getDERObject()).getDEREncoded(), "CN=Bob Enc", null, null);
        // A random 16-byte key is encrypted to the signing certificate. The new private key is
        // encrypted under that key with algorithm 1 in mode 0, which takes no IV.
        byte[] sym = app.genRandom(16);
        byte[] envelope = app.pubKeyEncrypt(signCert, sym);
        byte[] key = Base64.decode(app.symmEncryptData(sym, pair.get("PRIVATEKEY"), 1, 0, null));
        // The blob is little-endian: an int total of everything after it (4 plus both parts), an
        // int envelope length, the envelope, then the encrypted key. For example, a 128-byte
        // envelope and a 640-byte key give a first int of 772 in a 776-byte buffer.
        ByteBuffer blob = ByteBuffer.allocate(8 + envelope.length + key.length).order(ByteOrder.LITTLE_ENDIAN);
        blob.putInt(4 + envelope.length + key.length).putInt(envelope.length).put(envelope).put(key);
        // A null container name is accepted. Afterwards key index 1 decrypts data encrypted to
        // encCert, so index 1 now uses the imported pair.
        assertEquals(1, c.importEncryptionKeyPair(null, encCert, blob.array(), 1));
        assertArrayEquals(data, app.priKeyDecrypt(app.pubKeyEncrypt(Base64.encode(encCert), data), 1));
        // A total one larger than the bytes present is refused with 1020.
        blob.putInt(0, 5 + envelope.length + key.length);
        assertCode(1020, () -> c.importEncryptionKeyPair(null, encCert, blob.array(), 1));
        String first = c.exportPubKey("bob", 2);
        // Generating bob's pair again replaces it, so the exported public key changes.
        assertEquals(1, c.generateKeyPair("bob", 1));
        assertNotEquals(first, c.exportPubKey("bob", 2));
    }

    /**
     * The picture is 332 bytes starting with ES, with byte 12 set to 4 and four image bytes at
     * offset 328. The engine accepts this format and returns exactly those four bytes as the
     * image.
     */
    @Test
    public void electronicSealSignsAndVerifies() throws Exception {
        IWSecurityEngine e = loggedIn();
        certify(e, "seal", 1, "SHA1withRSA", null);
        WSecXAppInterface app = e.loadWSecXAppInterface();
        byte[] es = new byte[332];
        es[0] = 'E';
        es[1] = 'S';
        es[12] = 4;
        System.arraycopy(new byte[]{1, 2, 3, 4}, 0, es, 328, 4);
        String picture = Base64.encode(es);
        String image = Base64.encode(new byte[]{1, 2, 3, 4});
        assertTrue(app.isEleStampFormat(picture));
        assertEquals(image, app.getEleStamp(picture));
        // The signed stamp still yields the same image and verifies against the original text but
        // not against another.
        String stamp = app.signEleStamp("contract", picture, 2, "UTF-8");
        assertEquals(image, app.getSignEleStamp(stamp));
        assertTrue(app.verifyEleStamp("contract", stamp, "UTF-8"));
        assertFalse(app.verifyEleStamp("contract2", stamp, "UTF-8"));
        // This overload with -1 as its second argument is refused with 1093.
        assertCode(1093, () -> app.signEleStamp("contract", -1, 2, 0, "UTF-8"));
    }

    @Test
    public void dataFilesSymmetricCiphersDigestsAndRandom() throws Exception {
        IWSecurityEngine e = loggedIn();
        WSecXDataInterface files = e.loadWSecXDataInterface();
        assertEquals(1, files.writeData("note", data));
        assertArrayEquals(data, files.readData("note"));
        assertEquals("note", files.findDataList().get(0));
        e.logout();
        // Once logged out, deleting and writing data files both give 1001. After logging in again
        // with the PIN loggedIn set, deletion returns 1 and readData returns null.
        assertEquals(1001, files.deleteData("note"));
        assertEquals(1001, files.writeData("note", new byte[1]));
        e.login("123456");
        assertEquals(1, files.deleteData("note"));
        assertNull(files.readData("note"));

        WSecXAppInterface app = e.loadWSecXAppInterface();
        byte[] sm4Key = app.genRandom(16);
        byte[] iv = app.genRandom(16);
        // Algorithm 2 with mode 1 and an IV produces the same bytes as standard SM4-CBC with PKCS5
        // padding.
        byte[] sm4 = Base64.decode(app.symmEncryptData(sm4Key, data, 2, 1, iv));
        Cipher cbc = Cipher.getInstance("SM4/CBC/PKCS5Padding", BC);
        cbc.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sm4Key, "SM4"), new IvParameterSpec(iv));
        assertArrayEquals(data, cbc.doFinal(sm4));
        // Mode 0 takes a null IV and still round-trips.
        assertArrayEquals(data, Base64.decode(app.symmDecryptData(sm4Key, Base64.decode(app.symmEncryptData(sm4Key, data, 2, 0, null)), 2, 0, null)));
        byte[] desKey = app.genRandom(24);
        Cipher ecb = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey, "DESede"));
        // Algorithm 1 with mode 0 gives exactly DESede-ECB with PKCS5 padding for a 24-byte key.
        assertArrayEquals(ecb.doFinal(data), Base64.decode(app.symmEncryptData(desKey, data, 1, 0, null)));
        // The password overloads are reached through the implementation class, hence the cast.
        WSecXAppInterfaceImpl impl = (WSecXAppInterfaceImpl) app;
        assertArrayEquals(data, Base64.decode(impl.symmDecryptData("pw", Base64.decode(impl.symmEncryptData("pw", data)))));
        // Plain data is not a valid ciphertext under this key and IV, so decryption fails with
        // 1028.
        assertCode(1028, () -> app.symmDecryptData(sm4Key, data, 2, 1, iv));

        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(data);
        both.write(iv);
        // Several buffers hash as their concatenation; algorithm 1 gives SHA-1 and 0 gives MD5.
        // With a null certificate the result equals the plain digest.
        assertEquals(Base64.encode(MessageDigest.getInstance("SHA-1").digest(both.toByteArray())), app.hash(1, null, data, iv));
        assertEquals(Base64.encode(MessageDigest.getInstance("MD5").digest(data)), app.hash(0, null, data));
        assertEquals(20, app.genRandom(20).length);
        // A request for zero random bytes is refused with 1020.
        assertCode(1020, () -> app.genRandom(0));
    }

    @Test
    public void apkCounterSignatureAndCopyrightAreChecked() throws Exception {
        IWSecurityEngine e = loggedIn();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair key = g.generateKeyPair();
        X509CertificateStructure cert = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(
                TestCa.issue(key.getPublic().getEncoded(), "CN=App", null, null)));
        Copyright copyright = new Copyright("DCI-1", "掌上医院", "1.0", "author", Base64.encode(new byte[32]), null, null, null);
        Attribute time = new Attribute(new DERObjectIdentifier("1.2.840.113549.1.9.5"), new DERSet(new DERUTCTime(new java.util.Date())));
        Attribute mark = new Attribute(new DERObjectIdentifier("1.2.156.112562.7.2.1"), new DERSet(copyright));
        File apk = File.createTempFile("app", ".apk");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(apk));
        jar.putNextEntry(new JarEntry("META-INF/CERT.RSA"));
        // The outer signature value is new byte[1], the same bytes whose SHA-1 the
        // counter-signature records, so the two match.
        jar.write(signedData(cert, key, time, new byte[1]));
        jar.putNextEntry(new JarEntry("META-INF/ECOPYRIGHT.RSA"));
        jar.write(signedData(cert, key, mark, null));
        jar.close();
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        WSecXCounterSignerInterface signer = e.loadWSecXCounterSignerInterface();
        assertTrue(signer.hasCounterSignature(info));
        assertTrue(signer.verifySignature(info));
        assertEquals("掌上医院", signer.hasCopyrightSignature(info).getAppName());
        assertTrue(signer.verifyCopyrightSignature(info));
        File plain = File.createTempFile("plain", ".apk");
        jar = new JarOutputStream(new FileOutputStream(plain));
        jar.putNextEntry(new JarEntry("META-INF/CERT.RSA"));
        jar.write(signedData(cert, g.generateKeyPair(), time, new byte[1]));
        jar.close();
        assertCode(1202, () -> signer.hasCopyrightSignature(plain.getPath()));
        info.applicationInfo.sourceDir = plain.getPath();
        assertFalse(signer.verifySignature(info));
        // a counter-signature taken from a package whose signature differs
        jar = new JarOutputStream(new FileOutputStream(plain));
        jar.putNextEntry(new JarEntry("META-INF/CERT.RSA"));
        jar.write(signedData(cert, key, time, new byte[]{1}));
        jar.close();
        assertFalse(signer.verifySignature(info));
    }

    /**
     * SignedData holding the certificate twice (the checks read the second), signed by key over
     * the signed attributes; with countered, that signer (attr and the SHA1 of the signature
     * new byte[1]) is the counter-signature of another whose signature is countered.
     */
    static byte[] signedData(X509CertificateStructure cert, KeyPair key, Attribute attr, byte[] countered) throws Exception {
        // With countered, a second attribute holds the SHA-1 of a single zero byte, which matches
        // the outer signature value the tests pass.
        DERSet attrs = countered == null ? new DERSet(attr) : new DERSet(new ASN1Encodable[]{attr, new Attribute(new DERObjectIdentifier(
                "1.2.840.113549.1.9.4"), new DERSet(new DEROctetString(MessageDigest.getInstance("SHA-1").digest(new byte[1]))))});
        // The signature covers the DER encoding of the attribute set, so a verifier must re-encode
        // the attributes identically.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(key.getPrivate());
        s.update(attrs.getDEREncoded());
        SignerIdentifier sid = new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber()));
        AlgorithmIdentifier sha1 = new AlgorithmIdentifier(new DERObjectIdentifier("1.3.14.3.2.26"), DERNull.INSTANCE);
        AlgorithmIdentifier rsa = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
        SignerInfo info = new SignerInfo(sid, sha1, attrs, rsa, new DEROctetString(s.sign()), null);
        if (countered != null) {
            // The outer SignerInfo has no signed attributes and uses countered as its signature
            // value. The inner one becomes its single unsigned attribute.
            info = new SignerInfo(sid, sha1, null, rsa, new DEROctetString(countered),
                    new DERSet(new Attribute(new DERObjectIdentifier("1.2.840.113549.1.9.6"), new DERSet(info))));
        }
        // The certificate appears twice and the encapsulated content is absent, so the signature
        // is detached.
        SignedData sd = new SignedData(new DERSet(), new ContentInfo(CMSObjectIdentifiers.data, null),
                new DERSet(new ASN1Encodable[]{cert, cert}), null, new DERSet(info));
        return new ContentInfo(CMSObjectIdentifiers.signedData, sd).getDEREncoded();
    }

    /** An engine on a fresh soft container, initialised with PIN 123456 and logged in. */
    static IWSecurityEngine loggedIn() {
        WSecurityEnginePackage.init(RuntimeEnvironment.getApplication());
        IWSecurityEngine e = WSecurityEnginePackage.getConstainer();
        e.loadWSecXDevicePinInterface().initDevice("", "admin", "123456", 5);
        // Login returns 0 on success throughout these tests.
        assertEquals(0, e.login("123456"));
        return e;
    }

    /**
     * Makes a key pair, has its PKCS#10 request checked and certified, and imports the certificate.
     * The SM2 request names no container: the alias generateKeyPair stored serves.
     */
    static byte[] certify(IWSecurityEngine e, String name, int alg, String p10Alg, BouncyCastleProvider p) throws Exception {
        WSecXCertContainerInterface c = e.loadWSecXCertContainerInterface();
        assertEquals(1, c.generateKeyPair(name, alg));
        assertNotNull(c.exportPubKey(name, 2));
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(
                Base64.decode(c.genP10CertRequest(alg == 2 ? null : name, "CN=Alice,O=Test", alg == 2 ? 2 : 1))));
        byte[] spki = req.getCertificationRequestInfo().getSubjectPublicKeyInfo().getDEREncoded();
        // EC keys need the provider p; RSA uses whichever provider the default RSA KeyFactory
        // resolves to.
        PublicKey pub = KeyFactory.getInstance(alg == 2 ? "EC" : "RSA", alg == 2 ? p : KeyFactory.getInstance("RSA").getProvider())
                .generatePublic(new X509EncodedKeySpec(spki));
        // The request's signature over its DER-encoded info must verify under the key it carries.
        assertTrue(jcaVerify(p10Alg, p, pub, req.getCertificationRequestInfo().getDEREncoded(), req.getSignature().getBytes()));
        byte[] cert = TestCa.issue(spki, "CN=Alice,O=Test", OPEN_ID, new DERUTF8String("openid-1"));
        // Import index 2 matches the key index the tests later sign and decrypt with.
        assertEquals(1, c.importCertificate(cert, 2));
        return cert;
    }

    static boolean jcaVerify(String alg, BouncyCastleProvider p, PublicKey pub, byte[] data, byte[] sig) throws Exception {
        // A null provider falls back to the default JCA provider list.
        Signature s = p == null ? Signature.getInstance(alg) : Signature.getInstance(alg, p);
        s.initVerify(pub);
        s.update(data);
        return s.verify(sig);
    }

    static byte[] spki(byte[] cert) throws Exception {
        // Returns the DER SubjectPublicKeyInfo in the form X509EncodedKeySpec expects.
        return X509CertificateStructure.getInstance(ASN1Object.fromByteArray(cert))
                .getSubjectPublicKeyInfo().getDEREncoded();
    }

    /** Checks the signature over data as a verifier does, with the digest its SignerInfo names; returns that algorithm. */
    private String verifiedP7Alg(String b64, String keyAlg, PublicKey pub) throws Exception {
        SignerInfo info = SignerInfo.getInstance(SignedData.getInstance(content(b64)).getSignerInfos().getObjectAt(0));
        // The digest OID is mapped to a name such as SHA-256, which becomes SHA256withRSA; SM3
        // becomes SM3withSM2.
        String digest = MessageDigestUtils.getDigestName(new ASN1ObjectIdentifier(info.getDigestAlgorithm().getAlgorithm().getId()));
        String alg = digest.replace("-", "") + "with" + keyAlg;
        // Checking encryptedDigest directly over data can only succeed when the SignerInfo signs
        // no attributes.
        assertTrue(alg, jcaVerify(alg, BC, pub, data, info.getEncryptedDigest().getOctets()));
        return alg;
    }

    static Object content(String b64) throws Exception {
        // SignedData and EnvelopedData both reach their parsers through this method.
        return ContentInfo.getInstance(ASN1Object.fromByteArray(Base64.decode(b64))).getContent();
    }

    /** Opens EnvelopedData with the container's own private key and symmetric calls. */
    static byte[] openEnvelope(WSecXAppInterface app, String b64, int symm) throws Exception {
        EnvelopedData env = EnvelopedData.getInstance(content(b64));
        // Only the first recipient is read. Its key is unwrapped with key index 2, the pair whose
        // certificate the envelope was built for.
        KeyTransRecipientInfo info = KeyTransRecipientInfo.getInstance(RecipientInfo.getInstance(env.getRecipientInfos().getObjectAt(0)).getInfo());
        byte[] key = app.priKeyDecrypt(info.getEncryptedKey().getOctets(), 2);
        EncryptedContentInfo eci = env.getEncryptedContentInfo();
        // The content-encryption parameters are an octet string holding the IV, which is passed
        // with mode 1 (CBC).
        byte[] iv = ASN1OctetString.getInstance(eci.getContentEncryptionAlgorithm().getParameters()).getOctets();
        return Base64.decode(app.symmDecryptData(key, eci.getEncryptedContent().getOctets(), symm, 1, iv));
    }

    static void assertCode(int code, Runnable r) {
        try {
            r.run();
            // fail throws AssertionError, which the catch does not take, so a call that returns
            // normally fails the test. Codes are matched as the message prefix: the code followed
            // by a colon.
            fail("no exception");
        } catch (WSecurityEngineException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(code + ":"));
        }
    }
}
