/*
 * Stand-in for the UnionPay health-card plugin server (not available here): a small HTTP server on
 * 127.0.0.1 (JDK HttpServer) that speaks the plugin's protocol (see UPHealthPluginMessageFactory)
 * and keeps devices and cards in memory. Endpoints under /healthplugin/: keyexchange, init,
 * applycard, identityinquiry, bindinquiry, internalauth, externalauth. It registers devices, issues
 * cards, refuses unknown devices and cards, and computes and checks the authentication MACs with
 * an issuer key of its own, which a card reader's security module would share (see mac).
 * Run it with main [port] (default 8089, the plugin's default UrlConfig.BASE_URL).
 */
package com.unionpay.healthplugin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HealthPluginStandInServer {

	public static final int DEFAULT_PORT = 8089;

	/** The private half of UrlConfig.PUBLIC_KEY (PKCS#8, Base64). */
	private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDFCqg90V+vSQyihIzDD2xSIcSAijAXILZDvZfp/pDKRHrBcyJ8q1J1skayJS20cHp1KUJL79ooXgijWsrB+k/nOH85G2uMvIXPx3Lqn4AsPo+DUt+qhx9R19+hch6f0gpnAol17RK3r/Ipc5deaTDCqiYkB1nn5En9f7+x983g65IBXwWqHz/os3CE58eLxEEBz43rP71xiJre1Oyetgb/S1rsuNcOq8oGZ+dHaddiBvesb/bkXXcb0yCLyxvPpBzM1hls0pj+ehvoejMMCr7ok+0kWXqY5Zu+BYX36Jgpr8waIy8hFRJUBNJz/1ofNb5NFI1CBRUFJ0tquIlFB95FAgMBAAECggEADNeyeoD8gxC4TZllEUuejEXeKGCZXNCJgKXJUnuAlWZcN+KYs1Z5Q+mQOQk6TuHr4VoEk6144xup5XfD8lutvIzOofq7Cku5Tv8Zathlgry7HtyWbmdrL6rpzPyCqXkHq4obSn/esfE6T+BUU9d4UZ/EZ6HBBt+2wNqENIXJueiTWKQpjpuc+UiviyI1xKnGCuVH2jx3hHiW/FcW4xRvyPnRZbD9dh+yRK3ZiEv3PeNylCEYTddT/aXuEAZPN8Pq1Gu5U0aGr5SW0/5v8hKOuxX+guouQkRDwt+/Klg2wy1qnGN4HbtVUNmSOavh9pHSGLs81IV8VOemeCFOV0NaWwKBgQDyr1KQGhLvcgV4605bO4XnjM5kvFTtG/Vb3B6gJCOvlWr2EI/UoH5tpz6pgDGeqDV7zxFzGEiCKhugiTiVD/qR9wTMa9NJpVFh70socAGn8hLRfcEb5fwT0DiQKZ8N1n+KaQnca65x5Qs/oYUS0D2LUZn0iSqpj7maHHXlSv466wKBgQDP2j5uQ8Y4BHgok0qO7o082/p+WIVdDv+qeRp92ks1zAJaZrrgBcQYt0EU5U4+jEncBWxkouaMqexB8/yPy0BEEKrt85yDofXKJmqlxe2IYDYJhtmBdnB3aMfkv+kpwDlosHb/JrSgH3OmldHkJ1ZfW+O+Z2L0M0tjlkCTGgefjwKBgQCK/EefiZ9AjJ9/sdtNOpiklKp7XLSSmsl5E2Zitm/NlhgM1k1ZK5VcfUTQ1D8WqyT+RAetT8Hu8eiilxPVorIROFQCMtptugUSvnXfsc3w/h0y5v9aV+t2+W/7eCrERQ0EGsXv+6eLSO6ZQYqxzJsCl/hA6PGK7GoSTaxjZgCVgwKBgGzBQddKCQY4eHKqluFwul/0rf277ZQCjA2zrgPZ2257n2OTywX6nl9cS2ZWkPkzSFYiVFPX1JAXPPJJaoYGkErM+dLlm6hYbxXlwfmZNa8cwEl90ILn6PLh1W3AaIya8q7vXmQk6W+65TVtwNQDLTNaDjELQYCK8lBaRtFxVjnLAoGAQ1DNzmHj/TtTSmQiui4y9rCW8EU7b3sekMI0oynbujrFZ9yhc51yyOhgC2HjAozRr5kekl8bse+6aWkWEGLMw6IExvJQSB5DwFENXp7MaWenmfiW3IDk4ng5P1PHzuRdjblaMpudLFwa47zD00EobomSOEf/kmPDRrXa+I3b2hU=";

	private final SecureRandom random = new SecureRandom();

	private final SecretKey issuerKey;

	private final Map<String, SecretKeySpec> sessions = new ConcurrentHashMap<>();

	/** deviceUuid by package, device id and MAC address. */
	private final Map<String, String> devices = new ConcurrentHashMap<>();

	/** Cards by health card number, and their numbers by ID number. */
	private final Map<String, JsonObject> cards = new ConcurrentHashMap<>();

	private final Map<String, String> cardNumbers = new ConcurrentHashMap<>();

	private HttpServer server;

	public HealthPluginStandInServer() throws Exception {
		issuerKey = KeyGenerator.getInstance("HmacSHA256").generateKey();
	}

	/**
	 * Listens on 127.0.0.1:port (0 picks a free port) and returns the port.
	 */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/healthplugin/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = new HealthPluginStandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("plugin server stand-in on http://127.0.0.1:" + port + "/healthplugin/");
	}

	/**
	 * The 8-byte MAC (hex) of a card over challenge, data and key version, as the card's issuer
	 * key gives it: the answer to internal authentication, and what external authentication must
	 * carry.
	 */
	public String mac(String healthCardNo, String challenge, String rawData, String keyVersion) throws Exception {
		Mac hmac = Mac.getInstance("HmacSHA256");
		hmac.init(issuerKey);
		byte[] digest = hmac.doFinal((healthCardNo + challenge + rawData + keyVersion).getBytes(StandardCharsets.UTF_8));
		return HexFormat.of().withUpperCase().formatHex(digest, 0, 8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		int code = 200;
		String reply = "";
		try {
			JsonObject envelope = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
			if ("keyexchange".equals(op)) {
				reply = keyExchange(envelope).toString();
			} else {
				String sid = text(envelope, "sid");
				SecretKeySpec key = sessions.get(sid);
				if (key == null) {
					code = 401;
				} else {
					JsonObject request = JsonParser.parseString(open(key, text(envelope, "data"))).getAsJsonObject();
					JsonObject sealed = new JsonObject();
					sealed.addProperty("sid", sid);
					sealed.addProperty("data", seal(key, answer(op, request).toString()));
					reply = sealed.toString();
				}
			}
		} catch (Exception e) {
			code = 400;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject keyExchange(JsonObject request) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		byte[] key = rsa.doFinal(Base64.getDecoder().decode(text(request, "sessionKey")));
		String sid = text(request, "sid");
		if (sid.isEmpty() || key.length != 16) {
			return status(new JsonObject(), "2008", "param invalid");
		}
		sessions.put(sid, new SecretKeySpec(key, "AES"));
		return status(new JsonObject(), "0000", "success");
	}

	private JsonObject answer(String op, JsonObject request) throws Exception {
		JsonObject reply = new JsonObject();
		if ("init".equals(op)) {
			if (empty(request, "clientPackageName", "clientHash", "imei", "macAddress", "userId")) {
				return status(reply, "2008", "param invalid");
			}
			String device = text(request, "clientPackageName") + "|" + text(request, "imei") + "|" + text(request, "macAddress");
			reply.addProperty("deviceUuid", devices.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", "")));
			return status(reply, "0000", "success");
		}
		if (!devices.containsValue(text(request, "deviceUuid"))) {
			return status(reply, "2003", "device not registered");
		}
		if ("applycard".equals(op)) {
			return applyCard(request, reply);
		}
		String cardNo = text(request, "healthCardNo");
		JsonObject card = cards.get(cardNo);
		if (card == null) {
			return status(reply, "2006", "health card not found");
		}
		switch (op) {
		case "identityinquiry":
			reply.add("certId", card.get("certId"));
			reply.add("name", card.get("name"));
			reply.add("gender", card.get("gender"));
			break;
		case "bindinquiry":
			reply.add("panList", card.get("panList"));
			break;
		case "internalauth":
			reply.addProperty("mac", mac(cardNo, text(request, "challenges"), text(request, "rawData"), text(request, "keyVersion")));
			break;
		case "externalauth":
			String expected = mac(cardNo, text(request, "challenges"), text(request, "rawData"), text(request, "keyVersion"));
			if (!expected.equalsIgnoreCase(text(request, "mac"))) {
				return status(reply, "3001", "authentication failed");
			}
			break;
		default:
			return status(reply, "2008", "unknown request");
		}
		return status(reply, "0000", "success");
	}

	/**
	 * One card per ID number: a second application returns the same card and binds its bank card.
	 * Authentication by bank card (authFlag 00) needs the card number, by face (01) the photo.
	 */
	private synchronized JsonObject applyCard(JsonObject request, JsonObject reply) {
		String certId = text(request, "certId");
		String authFlag = text(request, "authFlag");
		if (!certId.matches("\\d{15}|\\d{17}[0-9X]") || empty(request, "name", "gender")
				|| !("00".equals(authFlag) ? !empty(request, "pan") : "01".equals(authFlag) && !empty(request, "picLife"))) {
			return status(reply, "2008", "param invalid");
		}
		String cardNo = cardNumbers.get(certId);
		if (cardNo == null) {
			cardNo = certId.substring(0, 6) + String.format("%012d", cardNumbers.size() + 1);
			byte[] ats = new byte[8];
			random.nextBytes(ats);
			JsonObject card = new JsonObject();
			card.addProperty("certId", certId);
			card.addProperty("name", text(request, "name"));
			card.addProperty("gender", text(request, "gender"));
			card.addProperty("ats", HexFormat.of().withUpperCase().formatHex(ats));
			card.addProperty("cityCode", certId.substring(0, 4) + "00");
			card.add("panList", new JsonArray());
			cards.put(cardNo, card);
			cardNumbers.put(certId, cardNo);
		}
		JsonObject card = cards.get(cardNo);
		JsonElement pan = request.get("pan");
		if ("00".equals(authFlag) && !card.getAsJsonArray("panList").contains(pan)) {
			card.getAsJsonArray("panList").add(pan);
		}
		reply.addProperty("healthCardNo", cardNo);
		reply.add("ats", card.get("ats"));
		reply.add("cityCode", card.get("cityCode"));
		return status(reply, "0000", "success");
	}

	private static JsonObject status(JsonObject reply, String status, String msg) {
		reply.addProperty("status", status);
		reply.addProperty("msg", msg);
		return reply;
	}

	private static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static boolean empty(JsonObject object, String... names) {
		for (String name : names) {
			if (text(object, name).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private String seal(SecretKeySpec key, String json) throws Exception {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
		byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
		System.arraycopy(sealed, 0, data, iv.length, sealed.length);
		return Base64.getEncoder().encodeToString(data);
	}

	private static String open(SecretKeySpec key, String data) throws Exception {
		byte[] bytes = Base64.getDecoder().decode(data);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, 16));
		return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
