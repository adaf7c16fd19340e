/*
 * Exercises a cryptographic utility library end to end. RSA and SM2 signatures are made in two
 * halves, one from a client share and one from a server share, and each must pass a standard
 * verifier. Symmetric, OTP and PIN helpers must round-trip and give fixed lengths. Settings
 * fetched over HTTP must open a database pool. The setup run once per class sends the library's
 * logs to a new temporary folder, which two tests then read.
 */
package cn.org.bjca.mssp.util;

import cn.org.bjca.wsecx.TestCa;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.crypto.Cipher;

import static org.junit.Assert.*;

public class MsspUtilTest {
    private static File logDir;
    /**
     * Plain ASCII, so the default charset gives the same seven bytes everywhere.
     */
    private final byte[] msg = "co-sign".getBytes();

    @BeforeClass
    public static void logs() throws Exception {
        logDir = Files.createTempDirectory("log").toFile();
        // Given with a trailing slash; the tests expect debug.log and error.log directly in this
        // folder.
        LoggerUtil.setLogPath(logDir.getPath() + "/");
    }

    @Test
    public void rsaSplitKeyHalvesMakeOneVerifiableSignature() throws Exception {
        byte[] semPart = {0x11, 0x22, 0x33, 0x44};
        // pair[1] is read as an X.509 public key below, and pair[0] is the client's private share,
        // used next to semPart.
        byte[][] pair = ASymUtil.genRSAKeyPair(1024, semPart);
        byte[] hash = CipherUtil.hash("sha1", msg);
        // Each share signs the same SHA-1 hash, and the combined result must verify over the raw
        // msg as an ordinary SHA1withRSA signature.
        byte[] sig = ASymUtil.combileRSASign(ASymUtil.semSign("sha1withrsa", semPart, pair[1], hash),
                ASymUtil.semSign("sha1withrsa", pair[0], pair[1], hash), pair[1]);
        Signature v = Signature.getInstance("SHA1withRSA");
        v.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pair[1])));
        v.update(msg);
        assertTrue(v.verify(sig));
        // a certification request signed by both halves
        byte[] info = new CertificationRequestInfo(new X500Name("CN=Sem"), SubjectPublicKeyInfo.getInstance(pair[1]), new DERSet()).getEncoded();
        CertificationRequest req = CertificationRequest.getInstance(ASymUtil.clientSignCertReq(info, pair[0], semPart, pair[1], "sha1withrsa"));
        // After verify() the Signature is reset to its initVerify state, so the same object can
        // check the request with the same key.
        v.update(req.getCertificationRequestInfo().getEncoded());
        assertTrue(v.verify(req.getSignature().getBytes()));
        // The string form of the certificate is what rsaVerifySign takes.
        String cert = EncodeUtil.base64Encode(TestCa.issue(pair[1], "CN=Sem", null, null));
        assertTrue(ASymUtil.rsaVerifySign(cert, hash, sig, "sha1withrsa"));
        // The same signature over the hash of other data must fail.
        assertFalse(ASymUtil.rsaVerifySign(cert, CipherUtil.hash("sha1", semPart), sig, "sha1withrsa"));
        // Shows that the calls above wrote to the log folder set up in logs().
        assertTrue(new String(Files.readAllBytes(new File(logDir, "debug.log").toPath())).contains("tbs2="));
    }

    @Test
    public void sm2CoSigningHalvesMakeAStandardSignature() throws Exception {
        byte[] client = SEMSM2Util.generateSEMSM2PrivateKey();
        byte[] server = SEMSM2Util.generateSEMSM2PrivateKey();
        // The joint public key, as an encoded point, is built from the server share and the
        // client's public point, so neither side alone holds the private key.
        byte[] pub = SEMSM2Util.generateSM2PublicKey2(server, SEMSM2Util.generateSM2PublicKeyPoint(client));
        // e has to be the digest that SM2 signs, since SM2Signer below recomputes it from msg and
        // the key, and the two must agree.
        byte[] e = new SM2Engine().derHash(msg, pub);
        byte[] k = SEMSM2Util.generateSEMSM2PrivateKey();
        byte[][] rs = SEMSM2Util.serverSemSign(SEMSM2Util.calckG(k), server, e);
        // The client finishes with its share and the nonce k that produced the point sent to the
        // server.
        byte[] sig = SEMSM2Util.clientSemSign(rs[0], rs[1], rs[2], client, k);
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        SM2Signer v = new SM2Signer();
        // false puts the signer in verify mode.
        v.init(false, new ECPublicKeyParameters(sm2.getCurve().decodePoint(pub), new ECDomainParameters(sm2)));
        v.update(msg, 0, msg.length);
        assertTrue(v.verifySignature(sig));
        // the point as a key that encodes and reads back
        assertTrue(SEMSM2Util.verify(SEMSM2Util.toPublicKey(SEMSM2Util.point2PublicKey(SEMSM2Util.pack2Point(pub)).getEncoded()), sig, e));
    }

    @Test
    public void otpPinAndSm4HelpersRoundTrip() throws Exception {
        byte[] key = SymKeyUtil.GenRandomKey(16);
        assertEquals(32, SymKeyUtil.GenRandomKey(32).length);
        assertArrayEquals(msg, SymKeyUtil.decrypt(key, SymKeyUtil.encrypt(key, msg)));
        byte[] otp = CipherUtil.genOTP("seed".getBytes()).getBytes();
        assertEquals(6, otp.length);
        // The provider named "MSSP" has to be installed for this lookup and for the SM2 cipher and
        // SM3 digest below.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "MSSP");
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair exchange = g.generateKeyPair();
        byte[] hash = CipherUtil.hash("sha1", msg);
        // Builds by hand the envelope that decryptByOTP takes: the key is the first 16 of the 20
        // bytes of SHA-1(otp), and the plaintext is SHA-1(msg), 20 bytes, followed by msg, 7
        // bytes.
        byte[] inner = SymKeyUtil.encrypt(Arrays.copyOf(CipherUtil.hash("sha1", otp), 16), concat(hash, msg));
        Cipher sm2 = Cipher.getInstance("SM2", "MSSP");
        sm2.init(Cipher.ENCRYPT_MODE, exchange.getPublic());
        byte[] envelope = sm2.doFinal(inner);
        assertArrayEquals(msg, SymKeyUtil.decryptByOTP(otp, envelope, exchange.getPrivate().getEncoded()));
        // A different OTP gives a different key, so unwrapping must throw.
        assertThrows(Exception.class, () -> SymKeyUtil.decryptByOTP("000000".getBytes(), envelope, exchange.getPrivate().getEncoded()));
        // 97 is the SM2 overhead of a 65-byte point plus a 32-byte hash, and the 27-byte payload
        // rounds up to two 16-byte blocks, 32. For encPin the payload also comes to 32.
        assertEquals(97 + 32, SymKeyUtil.encryptByOTP(otp, msg).length);
        assertEquals(97 + 32, EncodeUtil.base64Decode(SymKeyUtil.encPin("123456")).length);
        assertArrayEquals(MessageDigest.getInstance("SM3", "MSSP").digest(msg), CipherUtil.hash("sm3", msg));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(msg), CipherUtil.hash("sha256", msg));
        // 256 is 0x100, padded to four big-endian bytes.
        assertArrayEquals(new byte[]{0, 0, 1, 0}, EncodeUtil.bigInteger2ByteArray(java.math.BigInteger.valueOf(256), 4));
    }

    @Test
    public void serverConfigOpensTheDruidPoolOnPostgres() throws Exception {
        // reply[0] is the canned answer and reply[1] captures the request body; an array lets the
        // handler lambda write it.
        String[] reply = {"{\"result\":\"0\",\"msg\":\"ok\",\"dbconfpara\":\"{url=jdbc:postgresql://localhost:5432/palm,username=palm,password=palm}\"}", null};
        // Port 0 on loopback gets a free port, read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            reply[1] = new String(ex.getRequestBody().readAllBytes());
            byte[] body = reply[0].getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        String url = "http://localhost:" + http.getAddress().getPort() + "/conf";
        try {
            DBConnectionPool.init(ConfigLoader.getSysParameter(url, "mssp"));
            // The second argument arrives as the SERVER_NAME value of a JSON body.
            assertEquals("{\"SERVER_NAME\":\"mssp\"}", reply[1]);
            // Needs a database reachable at the URL in the canned reply; try-with-resources closes
            // the ResultSet and then the connection.
            try (Connection c = DBConnectionPool.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT 1 + 1")) {
                assertTrue(rs.next());
                assertEquals(2, rs.getInt(1));
            }
            // The pool is closed before the failing fetch so it is not left open.
            DBConnectionPool.close();
            // A result other than "0" has to surface as an exception whose message joins the code
            // and msg.
            reply[0] = "{\"result\":\"7\",\"msg\":\"no server\",\"dbconfpara\":\"{}\"}";
            assertEquals("errCode=7 msg=no server", assertThrows(Exception.class, () -> ConfigLoader.getSysParameter(url, "mssp")).getMessage());
        } finally {
            // stop(0) shuts down at once, with no wait for open exchanges.
            http.stop(0);
        }
        // without MongoUtil.init no host, port or credentials are set, so no call reaches a MongoDB
        assertThrows(Exception.class, () -> MongoUtil.saveWeiXinMessage("messages", "{}"));
        LoggerUtil.errorlog("pool checked");
        // errorlog goes to error.log in the folder set in logs().
        assertTrue(new String(Files.readAllBytes(new File(logDir, "error.log").toPath())).contains("pool checked"));
    }

    /**
     * Joins a and b into a new array; neither input is changed.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
