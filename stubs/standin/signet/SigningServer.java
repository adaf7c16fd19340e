/*
 * Stand-in for the two servers the signing SDK (cn.org.bjca.signet, cn.org.bjca.sdk) talks to, which
 * can't be had here: the signing server (JSON posts under /MSSPServer/m/: useractive, reactive,
 * reqcert, userlogin, setsignimage, getsigndata, signdata, signdatafinish, signdocuhash, signdocufinish,
 * reportbug) and the business server (form posts: patient|doctor/cert/index, bindCertInfo, cancleCert,
 * patient|doctor/sign/getSignInfo, synVerify). A JDK HttpServer on 127.0.0.1.
 * It does the server half of the co-signing with the library's own server code (mssp.util
 * ASymUtil.genRSAKeyPair/semSign, SEMSM2Util.generateSM2PublicKey2/serverSemSign), issues the
 * certificates from its own CA, and verifies every finished signature with the certificate.
 * Its own SM2 exchange key takes the place of the real server's: start() points the library at it.
 */
package standin.signet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.org.bjca.mssp.util.ASymUtil;
import cn.org.bjca.mssp.util.CipherUtil;
import cn.org.bjca.mssp.util.ExchangeKeyUtil;
import cn.org.bjca.mssp.util.SEMSM2Util;
import cn.org.bjca.mssp.util.SymKeyUtil;

public class SigningServer {

	/** Path of the signing service; the SDK's SERVICE_URL is baseUrl() + this. */
	public static final String MSSP_PATH = "MSSPServer/m/";
	/** Certificate extension carrying the user's openId. */
	public static final String OPEN_ID_OID = "2.16.840.1.113732.2";

	static class User {
		String msspID = UUID.randomUUID().toString().replace("-", ""), openId = "open" + msspID, token, otp, name, idCard, mobile, signImage = "";
		final Map<String, byte[]> serverKey = new HashMap<String, byte[]>();
		final Map<String, String> cert = new HashMap<String, String>();
		boolean bound;
	}

	static class Job {
		String msspID, signType, algo, data, signature;
	}

	private static final java.security.Provider BC = new org.bouncycastle.jce.provider.BouncyCastleProvider();
	private final HttpServer server;
	private final KeyPair ca, exchange;
	private final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final Map<String, User> codes = new ConcurrentHashMap<String, User>();
	private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	private final Map<String, byte[]> documents = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> docSignatures = new ConcurrentHashMap<String, String>();
	private final StringBuilder bugReports = new StringBuilder();
	private long serial = 1;

	private SigningServer(int port) throws Exception {
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		ca = rsa.generateKeyPair();
		KeyPairGenerator sm2 = KeyPairGenerator.getInstance("EC", BC);
		sm2.initialize(new ECGenParameterSpec("sm2p256v1"));
		exchange = sm2.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static SigningServer start(int port) throws Exception {
		SigningServer signingServer = new SigningServer(port);
		Field pub = ExchangeKeyUtil.class.getDeclaredField("pubData");
		pub.setAccessible(true);
		pub.set(null, Base64.getEncoder().encodeToString(signingServer.exchange.getPublic().getEncoded()));
		signingServer.server.start();
		return signingServer;
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Issues an activation code (the text a user scans or types) for a new user. */
	public String issueActivationCode(String name, String idCard, String mobile) {
		User user = new User();
		user.name = name;
		user.idCard = idCard;
		user.mobile = mobile;
		users.put(user.msspID, user);
		JsonObject code = new JsonObject();
		code.addProperty("operType", "ActiveUser");
		code.addProperty("data", UUID.randomUUID().toString());
		codes.put(code.toString(), user);
		return code.toString();
	}

	/** A sign job for a user: data is Base64 of the text to sign, signType AUTH or another. */
	public String addSignJob(String msspID, String data, String signType, String algo) {
		Job job = new Job();
		job.msspID = msspID;
		job.data = data;
		job.signType = signType;
		job.algo = algo;
		String id = UUID.randomUUID().toString();
		jobs.put(id, job);
		return id;
	}

	public void addDocument(String docuId, byte[] content) {
		documents.put(docuId, content);
	}

	/** The verified signature of a finished job or document, or null. */
	public String signatureOf(String id) {
		return jobs.containsKey(id) ? jobs.get(id).signature : docSignatures.get(id);
	}

	public String bugReports() {
		return bugReports.toString();
	}

	public boolean isBound(String msspID) {
		return users.get(msspID).bound;
	}

	public boolean hasUser(String msspID) {
		return users.containsKey(msspID);
	}

	private void handle(HttpExchange ex) {
		String reply;
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			String body = buf.toString("UTF-8");
			if (path.startsWith(MSSP_PATH)) {
				JsonObject out;
				try {
					out = mssp(path.substring(MSSP_PATH.length()), body);
				} catch (Exception e) {
					out = error(String.valueOf(e.getMessage()));
				}
				reply = out.toString();
			} else if (path.endsWith("cert/index")) {
				reply = CERT_PAGE;
			} else {
				reply = tms(path.substring(path.indexOf('/') + 1), form(body)).toString();
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
			ex.getResponseHeaders().add("Content-Type", path.endsWith("cert/index") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	private JsonObject mssp(String op, String body) throws Exception {
		if (op.equals("reportbug")) {
			bugReports.append(body);
			return ok();
		}
		if (op.isEmpty()) {
			return ok();
		}
		JsonObject req = JsonParser.parseString(body).getAsJsonObject();
		JsonObject out = ok();
		if (op.equals("useractive") || op.equals("reactive")) {
			User user = null;
			if (op.equals("useractive")) {
				user = codes.remove(new String(Base64.getDecoder().decode(str(req, "autCode")), StandardCharsets.UTF_8));
			} else {
				for (User each : users.values()) {
					if (each.name.equals(str(req, "name")) && each.idCard.equalsIgnoreCase(str(req, "paperid"))) {
						user = each;
					}
				}
			}
			if (user == null) {
				return error(op.equals("useractive") ? "激活码无效" : "用户不存在");
			}
			user.token = UUID.randomUUID().toString();
			user.otp = CipherUtil.genOTP(user.token.getBytes());
			out.addProperty("accessToken", user.token);
			out.addProperty("msspID", user.msspID);
			out.addProperty("otp", user.otp);
			return out;
		}
		if (op.equals("userlogin")) {
			User user = users.get(str(req, "msspID"));
			if (user == null || user.cert.isEmpty()) {
				return error("用户不存在");
			}
			user.token = UUID.randomUUID().toString();
			out.addProperty("accessToken", user.token);
			out.addProperty("userName", user.name);
			out.addProperty("signImage", user.signImage);
			return out;
		}
		User user = byToken(str(req, "accessToken"));
		if (user == null) {
			return error("访问令牌无效");
		}
		if (op.equals("setsignimage")) {
			user.signImage = str(req, "image");
			return out;
		}
		if (op.equals("reqcert")) {
			if (!str(req, "otp").equals(user.otp)) {
				return error("验证码错误");
			}
			byte[] exchangePri = exchange.getPrivate().getEncoded();
			for (String kind : new String[] { "loginRSA", "signRSA", "loginSM2", "signSM2" }) {
				byte[] clientPart = SymKeyUtil.decryptByOTP(user.otp.getBytes(), Base64.getDecoder().decode(str(req, kind)), exchangePri);
				byte[] spki;
				if (kind.endsWith("RSA")) {
					byte[][] pair = ASymUtil.genRSAKeyPair(2048, clientPart);
					user.serverKey.put(kind, pair[0]);
					spki = pair[1];
				} else {
					byte[] d2 = SEMSM2Util.generateSEMSM2PrivateKey();
					user.serverKey.put(kind, d2);
					spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
							SEMSM2Util.generateSM2PublicKey2(d2, clientPart)).getEncoded();
				}
				user.cert.put(kind, issue(user, spki));
			}
			out.addProperty("msspID", user.msspID);
			out.addProperty("accessToken", user.token);
			out.addProperty("userName", user.name);
			out.addProperty("userMobile", user.mobile);
			out.addProperty("rsaLoginCert", user.cert.get("loginRSA"));
			out.addProperty("rsaSignCert", user.cert.get("signRSA"));
			out.addProperty("sm2LoginCert", user.cert.get("loginSM2"));
			out.addProperty("sm2SignCert", user.cert.get("signSM2"));
			return out;
		}
		if (op.equals("signdocuhash") || op.equals("signdocufinish")) {
			String docuId = str(req, op.equals("signdocuhash") ? "id" : "taskID");
			byte[] content = documents.get(docuId);
			if (content == null) {
				return error("文档不存在");
			}
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(content);
			if (op.equals("signdocuhash")) {
				out.addProperty("hash", b64(hash));
				out.addProperty("serverSignData", b64(ASymUtil.semSign("SHA1withRSA", user.serverKey.get("signRSA"), publicKey(user, "signRSA"), hash)));
				return out;
			}
			byte[] sig = new Gson().fromJson(req.get("signData"), byte[].class);
			if (!verify(user.cert.get("signRSA"), "SHA1withRSA", content, sig)) {
				return error("验签失败");
			}
			docSignatures.put(docuId, b64(sig));
			return out;
		}
		Job job = jobs.get(str(req, "signDataJobID"));
		if (job == null || !job.msspID.equals(user.msspID)) {
			return error("签名任务不存在");
		}
		String kind = (job.signType.equalsIgnoreCase("AUTH") ? "login" : "sign") + (job.algo.contains("sm2") ? "SM2" : "RSA");
		if (op.equals("getsigndata")) {
			out.addProperty("signType", job.signType);
			out.addProperty("clientName", "掌上医院");
			out.addProperty("memo", "签名任务");
			out.addProperty("algoPolicy", job.algo);
			out.addProperty("signDataJobID", str(req, "signDataJobID"));
			out.addProperty("data", job.data);
			out.addProperty("dataType", "CLEAR_DATA");
			return out;
		}
		if (op.equals("signdata")) {
			byte[] hash = Base64.getDecoder().decode(str(req, "hashData"));
			if (kind.endsWith("SM2")) {
				byte[][] rs = SEMSM2Util.serverSemSign(Base64.getDecoder().decode(str(req, "signParame")), user.serverKey.get(kind), hash);
				out.addProperty("serverSignData", b64(rs[0]) + ";" + b64(rs[1]) + ";" + b64(rs[2]));
			} else {
				boolean sha1 = job.algo.contains("sha1");
				byte[] digest = java.util.Arrays.copyOfRange(hash, hash.length - (sha1 ? 20 : 32), hash.length);
				out.addProperty("serverSignData", b64(ASymUtil.semSign(sha1 ? "SHA1withRSA" : "SHA256withRSA", user.serverKey.get(kind), publicKey(user, kind), digest)));
			}
			return out;
		}
		if (op.equals("signdatafinish")) {
			byte[] sig = Base64.getDecoder().decode(str(req, "signature"));
			String alg = job.algo.contains("sm2") ? "SM3withSM2" : job.algo.contains("sha1") ? "SHA1withRSA" : "SHA256withRSA";
			if (!verify(user.cert.get(kind), alg, Base64.getDecoder().decode(job.data), sig)) {
				return error("验签失败");
			}
			job.signature = b64(sig);
			return out;
		}
		return error("unknown " + op);
	}

	private JsonObject tms(String op, Map<String, String> params) {
		JsonObject out = new JsonObject();
		out.addProperty("status", "0");
		out.addProperty("message", "操作成功");
		User user = params.containsKey("msspId") ? users.get(params.get("msspId")) : null;
		if (params.containsKey("openId")) {
			for (User each : users.values()) {
				if (each.openId.equals(params.get("openId"))) {
					user = each;
				}
			}
		}
		if (user == null) {
			out.addProperty("status", "-1");
			out.addProperty("message", "用户不存在");
		} else if (op.equals("cert/bindCertInfo")) {
			user.bound = user.cert.get("signRSA").equals(params.get("cert"));
			if (!user.bound) {
				out.addProperty("status", "-1");
				out.addProperty("message", "证书与用户不符");
			}
		} else if (op.equals("cert/cancleCert")) {
			users.remove(user.msspID);
		} else if (op.equals("sign/getSignInfo")) {
			out.addProperty("data", addSignJob(user.msspID, b64(String.valueOf(params.get("recipe")).getBytes(StandardCharsets.UTF_8)), "SIGN", "sha256withrsa"));
		} else if (op.equals("sign/synVerify")) {
			Job job = jobs.get(String.valueOf(params.get("signId")));
			if (job == null || job.signature == null || !job.signature.equals(params.get("signedData"))) {
				out.addProperty("status", "-1");
				out.addProperty("message", "签名验证失败");
			}
		}
		return out;
	}

	private String issue(User user, byte[] spki) throws Exception {
		V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
		AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, org.bouncycastle.asn1.DERNull.INSTANCE);
		synchronized (this) {
			gen.setSerialNumber(new ASN1Integer(serial++));
		}
		gen.setSignature(alg);
		gen.setIssuer(new X500Name("CN=Signing Stand-in CA"));
		gen.setSubject(new X500Name("CN=" + user.name + ",OU=" + user.msspID));
		gen.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
		gen.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
		gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(spki));
		gen.setExtensions(new Extensions(new Extension(new org.bouncycastle.asn1.ASN1ObjectIdentifier(OPEN_ID_OID), false,
				new DEROctetString(new org.bouncycastle.asn1.DERUTF8String(user.openId)))));
		TBSCertificate tbs = gen.generateTBSCertificate();
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(ca.getPrivate());
		signature.update(tbs.getEncoded());
		return b64(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { tbs, alg, new DERBitString(signature.sign()) }).getEncoded());
	}

	private static byte[] publicKey(User user, String kind) throws Exception {
		return certificate(user.cert.get(kind)).getPublicKey().getEncoded();
	}

	private static X509Certificate certificate(String cert) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
	}

	private static boolean verify(String cert, String alg, byte[] data, byte[] sig) throws Exception {
		Signature signature = Signature.getInstance(alg, BC);
		signature.initVerify(certificate(cert).getPublicKey());
		signature.update(data);
		return signature.verify(sig);
	}

	private User byToken(String token) {
		for (User user : users.values()) {
			if (token.equals(user.token)) {
				return user;
			}
		}
		return null;
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return map;
	}

	private static String str(JsonObject json, String key) {
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
	}

	private static String b64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	private static JsonObject ok() {
		JsonObject out = new JsonObject();
		out.addProperty("errCode", "0");
		out.addProperty("errMsg", "");
		return out;
	}

	private static JsonObject error(String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("errCode", "1");
		out.addProperty("errMsg", msg);
		return out;
	}

	/** The business server's certificate page, calling the bridge object "android" as JSManager expects. */
	static final String CERT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>证书管理</title></head><body>"
			+ "<h3>证书管理</h3><p id=\"msg\"></p>"
			+ "<p>激活码 <input id=\"code\"><button onclick=\"act('downloadCert',{data:{authCode:code.value,msspAppId:'APP'}})\">下载证书</button></p>"
			+ "<p>姓名 <input id=\"nm\"> 身份证号 <input id=\"card\"><button onclick=\"act('recoverCert',{name:nm.value,cardNum:card.value})\">找回证书</button></p>"
			+ "<p><canvas id=\"pad\" width=\"300\" height=\"120\" style=\"border:1px solid #888\"></canvas>"
			+ "<button onclick=\"act('saveHandSign',{data:{stamp:pad.toDataURL().split(',')[1]}})\">保存手写签名</button>"
			+ "<button onclick=\"android.getStamp()\">查看签名</button></p><img id=\"stamp\">"
			+ "<p><button onclick=\"android.getUserInfo()\">用户信息</button><button onclick=\"android.exitSdk()\">退出</button></p>"
			+ "<script>function act(f,p){android[f](JSON.stringify(p));}"
			+ "var c=pad.getContext('2d');pad.onmousemove=pad.ontouchmove=function(e){var t=e.touches?e.touches[0]:e;if(e.buttons||e.touches){"
			+ "var r=pad.getBoundingClientRect();c.fillRect(t.clientX-r.left,t.clientY-r.top,3,3);}};"
			+ "function callback(r){msg.textContent=r.message+(r.msspId?' '+r.msspId:'');if(r.stampPic)stamp.src='data:image/png;base64,'+r.stampPic;}</script>"
			+ "</body></html>";
}
