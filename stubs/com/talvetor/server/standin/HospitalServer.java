/*
 * Stand-in for the hospital's JSON server (not available here): a small HTTP server on 127.0.0.1
 * (JDK HttpServer) serving every path the app's ApiUrls names under /Json, in the reply envelope
 * that com.talvetor.server.client.ResponseParser reads (code, flag, message, ...). It keeps
 * accounts, check codes, profiles, contacts, cards, health records, articles, surveys, the app
 * version, the patch config, orders and the triage tree in memory, seeded from
 * stubs/hospital-seed.json (system property hospital.seed overrides the path). It decrypts what
 * PasswordCipher encrypts with the private half of PasswordCipher's key, and the AES parts with
 * the app key so sent. Check codes stand in for SMS: they are printed and kept (lastCheckCode).
 * Run it with start(port) / stop(), or main [port] (default 18080, the debug URL of assets/url.xml).
 */
package com.talvetor.server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class HospitalServer {

    public static final int DEFAULT_PORT = 18080;

    /** The private half of PasswordCipher's public key (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDJnGFo8SN6If3B1PUks6CG8DWqGM55HZqHU3lWD7ue1BVevy4Y6zA2El6+LHUt0oxVidbP/IzyrRHgOLe8gYkvls2cqSKhk6JC6l8cjeNWanwnCUiaaE+aHSbbIuhbdsd+4XmiRgcNrpr2YGu50Tj+e+hujGgJvHxM4J8lybmkgxy+oZ97HxhknnjZU3GL7Qm9KRcsV2BWiP1sI3z/CNENk1+VGEIcX9fe5cezJH2eGa4gVoyX885IvUM+w04mNW4IBNtWbUPbwPYHLJ57DCTnHaB82fp4RBhCCrsRam0gC4WzRM8U8THTVXyqFf8a0P6GQL0sgob9hAr80WALs3Q7AgMBAAECggEAJ2vO9jSUYcistA5eYq9G16u3aouQL8l0kjplssi/wGYqyYxrSI8QLbp40QmjXfLZ4s3hdWil7Lufj663aoIPn4EGsje2IE7cPuZR86Tgy2Bl50Ie8qYrznAdzWJteZjnmC0hWfQEZA38mekvlzVMRiJXR+pnW2QCEAwpwjtH890f0tCY3/G78G/Gr9ez9D+8VjHNo1+E17AAnXIEkT4bm2Bp0aoGUhTZTMBHMNrao2Jf8oz0VB4XaGg7USNTgh8nl/1BxhHOL1NM5rv8Kn8DWckll1jWBHHvuqtMURe46WPtuUApLL2yNnJ7gvRb7oIEpyMyfcpVLLFYGA6ZFOERFQKBgQD810TpoquAp5TuAotKkzGUSgZnt92oE5DgPImiuoiJZ5dETeoBrnBoH2nwrO/cDRW7BzRIzjNRhk8yphx3gjVBRqtYqfxfjA5RyBv2DLMj85qZwp1Gi0X1n8NeSqfCtiy2wLcZL2zLvTUPaNPvXINumWxqqT2wYAMKMuXpfss1JwKBgQDMIT+Hk7y44zCTXfDhUkwIhkfvv6Ws+GMEUK5Ml8X0NpShPqdI7XzHXeH8QmgQIF9t6RmoLtQ5dzt6R3iHKWV0rlBvepNteSvPTo9OdA7AOoLtyS6AayF4xjKQ9aBk+E/rAIo+9pcmAZN3n9p9uLC6Bjk+00gio3ycwQk3c818zQKBgGB8AXcqtUmeKa392Iu3ydatvO39cx99f+6iC1/G0O2mU0okdWT43TpOqo3GYK3XbHB3mlMiJOE6YKSSURCl5o6nWiG2lHEdsCUzOMBXLlFM17VPV9cgtKy7r8EeuhAKltuShQyeVWUWKdZciWuxIRKmh4HYXYsdyGsu6x+EXCVHAoGAC0p3gh9I3A0s/am/jicIL5yF1BwMpPGkQHPaAECQ4X43YGffxufj8/8cZeCicunnfWPcWHImqPsQXiYf45IFm5uctV3ZU7/VDYVx5cwDmNxjq5VqLg4+7rg/ycbcVVlqyjvgabUoDSEfMAm2gye5FsELX48+OTRDy0PeJ6QPJK0CgYBVbOepMpHR5sdDeDy9PAwoJcjiMpS6DxpPs064yrkRWEhpRrmSmiragfcxOgnWpF4ViMIhhT98px3x1LSp+Bk+Grh0Fd1T072iV5iZxGIw+YkiFpJ1xbuylml3HNEEqywpxhofgHJbO9eU2WsgH8wjoQWrib1ImJ2Nj2m/dJb4QQ==";

    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> replacedTokens = new HashMap<>();
    private static final Map<String, String> checkCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Hospital stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/Json");
    }

    /** Loads the seed afresh and listens on 127.0.0.1:port (0 picks a free port); returns the port. */
    public static synchronized int start(int port) throws IOException {
        String seed = System.getProperty("hospital.seed", "stubs/hospital-seed.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        replacedTokens.clear();
        checkCodes.clear();
        nextId = 1000;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Json/", HospitalServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live data, for a test that needs another state (a newer version, say). */
    public static synchronized JsonObject data() {
        return data;
    }

    /** The last check code sent to a mobile for a type (1 register, 2 find password, 3 change mobile). */
    public static synchronized String lastCheckCode(String mobile, int type) {
        return checkCodes.get(mobile + "/" + type);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject request = type != null && type.startsWith("application/json") && body.length > 0
                    ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            synchronized (HospitalServer.class) {
                reply = answer(exchange.getRequestURI().getPath().substring("/Json".length()), request, exchange, body);
            }
        } catch (Exception e) {
            reply = new JsonObject();
            reply.addProperty("code", -1);
            reply.addProperty("errorInfo", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(String path, JsonObject req, HttpExchange exchange, byte[] body) throws Exception {
        String token = exchange.getRequestHeaders().getFirst("authentication");
        JsonObject account = token == null ? null : findAccount(tokens.get(token));
        boolean needsLogin = path.startsWith("/patient/") || path.startsWith("/order/") || path.startsWith("/card/")
                || path.startsWith("/user/profile/") || path.startsWith("/js/user/") || path.startsWith("/js/healthrecord/")
                || path.equals("/user/account/modifypassword.json") || path.equals("/upload/userheadimage");
        if (needsLogin && account == null) {
            JsonObject reply = new JsonObject();
            boolean replaced = token != null && replacedTokens.containsKey(token);
            reply.addProperty("code", replaced ? -6 : -2);
            reply.addProperty("errorInfo", replaced ? "账号已在其他设备登录" : "请先登录");
            return reply;
        }
        JsonObject profile = account == null ? null : account.getAsJsonObject("profile");
        switch (path) {
            case "/user/account/login.json": {
                JsonObject found = findAccount(str(req, "loginId"));
                if (found == null || !md5(str(found, "password")).equals(str(req, "password"))) {
                    return fail("用户名或密码错误");
                }
                String old = str(found, "token");
                if (old != null) {
                    tokens.remove(old);
                    replacedTokens.put(old, str(found, "loginId"));
                }
                String issued = UUID.randomUUID().toString().replace("-", "");
                tokens.put(issued, str(found, "loginId"));
                found.addProperty("token", issued);
                JsonObject reply = ok();
                reply.addProperty("authentication", issued);
                reply.addProperty("userId", str(found.getAsJsonObject("profile"), "userId"));
                return reply;
            }
            case "/common/checkcode/getcode.json": {
                String mobile = str(req, "mobile");
                int codeType = req.get("type").getAsInt();
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail("手机号码格式不正确");
                }
                if (codeType == 1 && findAccount(mobile) != null) {
                    return fail("该手机号已注册");
                }
                if (codeType == 2 && findAccount(mobile) == null) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                checkCodes.put(mobile + "/" + codeType, code);
                System.out.println("[hospital stand-in] check code for " + mobile + " (type " + codeType + "): " + code);
                return ok();
            }
            case "/common/checkcode/verify.json":
                return codeMatches(str(req, "mobile"), req.get("type").getAsInt(), str(req, "checkCode")) ? ok() : fail("验证码错误");
            case "/user/account/register.json": {
                String mobile = str(req, "loginId");
                if (findAccount(mobile) != null) {
                    return fail("该手机号已注册");
                }
                if (!codeMatches(mobile, 1, str(req, "checkCode"))) {
                    return fail("验证码错误");
                }
                checkCodes.remove(mobile + "/1");
                JsonObject created = new JsonObject();
                created.addProperty("loginId", mobile);
                created.addProperty("password", rsaDecrypt(str(req, "password")));
                JsonObject newProfile = new JsonObject();
                newProfile.addProperty("mobile", mobile);
                newProfile.addProperty("loginName", mobile);
                newProfile.addProperty("userId", String.valueOf(++nextId));
                newProfile.addProperty("regType", 1);
                newProfile.addProperty("isRealNameVerify", 0);
                created.add("profile", newProfile);
                for (String key : new String[]{"contacts", "cards", "bankCards", "orders"}) {
                    created.add(key, new JsonArray());
                }
                created.add("records", new JsonObject());
                data.getAsJsonArray("accounts").add(created);
                return ok();
            }
            case "/user/account/findpassword.json": {
                JsonObject found = findAccount(str(req, "mobile"));
                if (found == null) {
                    return fail("该手机号未注册");
                }
                if (!codeMatches(str(req, "mobile"), 2, str(req, "checkCode"))) {
                    return fail("验证码错误");
                }
                checkCodes.remove(str(req, "mobile") + "/2");
                found.addProperty("password", rsaDecrypt(str(req, "password")));
                return ok();
            }
            case "/user/account/modifypassword.json":
                if (!rsaDecrypt(str(req, "oldPwd")).equals(str(account, "password"))) {
                    return fail("原密码错误");
                }
                account.addProperty("password", rsaDecrypt(str(req, "newPwd")));
                return ok();
            case "/user/profile/getinfo.json": {
                JsonObject reply = profile.deepCopy();
                reply.addProperty("code", 0);
                return reply;
            }
            case "/user/profile/updateinfo.json":
                if (req.has("checkCode") && req.has("mobile")) {
                    if (!codeMatches(str(req, "mobile"), 3, str(req, "checkCode"))) {
                        return fail("验证码错误");
                    }
                    profile.addProperty("mobile", str(req, "mobile"));
                }
                if (req.has("name")) {
                    profile.addProperty("email", str(req, "name"));
                }
                if (req.has("identityNo")) {
                    profile.addProperty("identityCard", str(req, "identityNo"));
                }
                if (req.has("sex")) {
                    profile.addProperty("sex", req.get("sex").getAsInt());
                }
                return ok();
            case "/upload/userheadimage":
                account.addProperty("headImageBytes", body.length);
                profile.addProperty("headImage", "http://127.0.0.1:" + server.getAddress().getPort() + "/Json/head/" + str(account, "loginId"));
                return ok();
            case "/common/version/getinfo.json":
                return withCode(data.getAsJsonObject("version"));
            case "/common/patchconfig/detail.json":
                return withCode(data.getAsJsonObject("patch"));
            case "/hospital/hospitaldetail/getinfobyid.json": {
                String id = exchange.getRequestHeaders().getFirst("hospitalId");
                JsonArray hospitals = data.getAsJsonArray("hospitals");
                JsonObject hospital = find(hospitals, "hospitalId", id);
                return withCode(hospital != null ? hospital : hospitals.get(0).getAsJsonObject());
            }
            case "/patient/list.json": {
                JsonArray items = new JsonArray();
                for (JsonElement e : account.getAsJsonArray("contacts")) {
                    items.add(withAge(e.getAsJsonObject()));
                }
                return withItems(items);
            }
            case "/patient/getpatientbyid.json": {
                JsonObject contact = find(account.getAsJsonArray("contacts"), "id", str(req, "id"));
                if (contact == null) {
                    return fail("就诊人不存在");
                }
                JsonObject reply = withAge(contact);
                for (String key : new String[]{"provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName",
                        "address", "healthCard", "birthday"}) {
                    if (!reply.has(key)) {
                        reply.addProperty(key, "");
                    }
                }
                reply.addProperty("status", reply.get("verified").getAsInt());
                return withCode(reply);
            }
            case "/patient/add.json": {
                String cardNo = str(req, "cardNo");
                if (str(req, "name") == null || cardNo == null || !cardNo.matches("\\d{17}[\\dXx]")) {
                    return fail("请填写正确的姓名和身份证号");
                }
                if (find(account.getAsJsonArray("contacts"), "cardNo", cardNo) != null) {
                    return fail("该就诊人已存在");
                }
                JsonObject contact = req.deepCopy();
                contact.addProperty("id", String.valueOf(++nextId));
                contact.addProperty("verified", 0);
                contact.addProperty("healthCardStatus", "0");
                account.getAsJsonArray("contacts").add(contact);
                return ok();
            }
            case "/patient/update.json": {
                JsonObject contact = find(account.getAsJsonArray("contacts"), "id", str(req, "id"));
                if (contact == null) {
                    return fail("就诊人不存在");
                }
                // The app sends the whole patient: an empty value leaves the stored one, and isDefault 1
                // makes this patient the account's one default (0 leaves the marks as they are).
                for (String key : new String[]{"mobile", "sex", "birthday"}) {
                    if (req.has(key) && !req.get(key).isJsonNull() && !req.get(key).getAsString().isEmpty()) {
                        contact.add(key, req.get(key));
                    }
                }
                if (req.has("isDefault") && req.get("isDefault").getAsInt() == 1) {
                    for (JsonElement e : account.getAsJsonArray("contacts")) {
                        e.getAsJsonObject().addProperty("isDefault", e == contact ? 1 : 0);
                    }
                }
                return ok();
            }
            case "/patient/delete.json":
                return remove(account.getAsJsonArray("contacts"), "id", str(req, "id")) ? ok() : fail("就诊人不存在");
            case "/js/user/patientlist.json": {
                JsonArray items = new JsonArray();
                for (JsonElement e : account.getAsJsonArray("contacts")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("patientId", str(c, "id"));
                    item.addProperty("patientName", str(c, "name"));
                    item.addProperty("patientSex", str(c, "sex"));
                    item.addProperty("patientAge", age(c));
                    item.addProperty("patientCertType", "1");
                    item.addProperty("patientCerNo", str(c, "cardNo"));
                    item.addProperty("patientMobile", str(c, "mobile"));
                    item.addProperty("helthCardStatus", str(c, "healthCardStatus"));
                    item.addProperty("isDefault", c.has("isDefault") ? c.get("isDefault").getAsInt() : 0);
                    items.add(item);
                }
                return withItems(items);
            }
            case "/card/list.json":
            case "/card/synchronize.json": {
                JsonArray items = new JsonArray();
                for (JsonElement e : account.getAsJsonArray("cards")) {
                    JsonObject card = e.getAsJsonObject();
                    if (card.get("patientId").getAsLong() == req.get("patientId").getAsLong()
                            && (!req.has("hospitalId") || str(req, "hospitalId").equals(str(card, "hospitalId")))) {
                        items.add(card);
                    }
                }
                return withItems(items);
            }
            case "/order/orderinfo/list.json": {
                JsonArray orders = new JsonArray();
                for (JsonElement e : account.getAsJsonArray("orders")) {
                    if (!req.has("state") || req.get("state").getAsInt() == e.getAsJsonObject().get("state").getAsInt()) {
                        orders.add(e);
                    }
                }
                return page(orders, req.get("pageNo").getAsInt(), req.get("pageSize").getAsInt(), "items");
            }
            case "/order/orderinfo/detail.json": {
                JsonObject order = find(account.getAsJsonArray("orders"), "orderNo", str(req, "orderNo"));
                return order == null ? fail("订单不存在") : withCode(order);
            }
            case "/order/cancelorder/cancel.json": {
                JsonObject order = find(account.getAsJsonArray("orders"), "orderNo", str(req, "orderNo"));
                if (order == null || order.get("action").getAsInt() != 1) {
                    return fail("该订单不能取消");
                }
                order.addProperty("orderStatus", "已取消");
                order.addProperty("action", 0);
                order.addProperty("state", 2);
                return ok();
            }
            case "/common/feedback/submit.json": {
                if (str(req, "content") == null || str(req, "content").trim().isEmpty()) {
                    return fail("请填写反馈内容");
                }
                if (!data.has("feedback")) {
                    data.add("feedback", new JsonArray());
                }
                data.getAsJsonArray("feedback").add(req);
                return ok();
            }
            case "/triage/bodylist.json":
                return withItems(data.getAsJsonObject("triage").getAsJsonArray("organs"));
            case "/triage/symptomlist.json": {
                JsonArray items = new JsonArray();
                for (JsonElement e : data.getAsJsonObject("triage").getAsJsonArray("symptoms")) {
                    JsonObject s = e.getAsJsonObject();
                    if (str(s, "partId").equals(str(req, "partId"))
                            && (s.get("gender").getAsInt() == 0 || s.get("gender").getAsInt() == req.get("gender").getAsInt())) {
                        items.add(s);
                    }
                }
                return withItems(items);
            }
            case "/triage/diagnose.json":
            case "/triage/choosediagnose.json": {
                // The diagnosis and its next answers are the named hospital's.
                if (find(data.getAsJsonArray("hospitals"), "hospitalId", str(req, "hospitalId")) == null) {
                    return fail("医院不存在");
                }
                JsonArray diagnoses = data.getAsJsonObject("triage").getAsJsonArray("diagnoses");
                JsonObject diagnose;
                if (req.has("symptomUuid")) {
                    diagnose = find(diagnoses, "symptomUuid", str(req, "symptomUuid"));
                } else {
                    JsonObject current = find(diagnoses, "diagnoseUuid", str(req, "diagnoseUuid"));
                    String next = current == null ? null : str(current, req.get("isSelect").getAsInt() == 1 ? "yes" : "no");
                    diagnose = find(diagnoses, "diagnoseUuid", next);
                }
                if (diagnose == null) {
                    return fail("没有找到诊断结果");
                }
                JsonObject reply = ok();
                reply.add("diagnoseItem", diagnose);
                return reply;
            }
            case "/hospital/hospitalnews/articlelist.json":
                return page(data.getAsJsonArray("articles"), req.get("pageNo").getAsInt(), req.get("pageSize").getAsInt(), "articleList");
            case "/external/news/article.json": {
                JsonObject article = find(data.getAsJsonArray("articles"), "articleId", str(req, "articleId"));
                if (article == null) {
                    return fail("文章不存在");
                }
                JsonObject reply = ok();
                reply.add("article", article);
                return reply;
            }
            case "/common/hospitalarticle/geturl.json":
            case "/js/common/geth5url.json": {
                String key = path.startsWith("/js") ? "h5Urls" : "articleUrls";
                JsonElement url = data.getAsJsonObject(key).get(req.get("type").getAsString());
                if (url == null) {
                    return fail("没有该类型的地址");
                }
                JsonObject reply = ok();
                reply.add("url", url);
                return reply;
            }
            case "/questionnaire/hospitalextendurls.json": {
                JsonArray items = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("surveys")) {
                    JsonObject s = e.getAsJsonObject();
                    if (str(s, "hospitalId").equals(str(req, "hospitalId")) && s.get("category").getAsInt() == req.get("category").getAsInt()
                            && s.get("isDelete").getAsInt() == 0) {
                        items.add(s);
                    }
                }
                return page(items, req.get("offset").getAsInt() / 10 + 1, req.get("size").getAsInt(), "items");
            }
            case "/js/healthcard/detail.json": {
                if (account == null) {
                    return fail("请先登录");
                }
                String patientId = req.has("patientId") && !req.get("patientId").isJsonNull() ? str(req, "patientId") : null;
                JsonObject contact = patientId == null ? null : find(account.getAsJsonArray("contacts"), "id", patientId);
                if (patientId != null && contact == null) {
                    return fail("就诊人不存在");
                }
                JsonObject reply = ok();
                JsonObject holder = contact == null ? profile : contact;
                reply.addProperty("name", orEmpty(str(holder, contact == null ? "email" : "name")));
                reply.addProperty("healthCardNo", orEmpty(str(holder, "healthCard")));
                reply.addProperty("uuid", orEmpty(str(holder, contact == null ? "userId" : "id")));
                // The card screen shows the sex as it comes.
                String sex = str(holder, "sex");
                reply.addProperty("sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "");
                reply.add("items", account.getAsJsonArray("bankCards"));
                return reply;
            }
            case "/js/healthcard/unbindbankcard.json":
                if (account == null) {
                    return fail("请先登录");
                }
                return remove(account.getAsJsonArray("bankCards"), "bankCardNo", str(req, "bankCardNo")) ? ok() : fail("银行卡不存在");
            case "/js/healthrecord/test.json":
            case "/js/healthrecord/examine.json": {
                JsonObject reply = ok();
                reply.add("record", account.getAsJsonObject("records").get(path.contains("test") ? "test" : "examine"));
                return reply;
            }
            case "/js/user/getUserInfo.json": {
                String appKey = rsaDecrypt(str(req, "userKey"));
                JsonObject reply = ok();
                boolean verified = profile.has("isRealNameVerify") && profile.get("isRealNameVerify").getAsInt() == 1;
                reply.addProperty("certNo", verified ? aes(Cipher.ENCRYPT_MODE, str(profile, "identityCard"), appKey) : "");
                reply.addProperty("mobile", aes(Cipher.ENCRYPT_MODE, str(profile, "mobile"), appKey));
                reply.addProperty("userName", verified ? aes(Cipher.ENCRYPT_MODE, str(profile, "email"), appKey) : "");
                return reply;
            }
            case "/js/user/updateUserVertifyInfo.json": {
                String appKey = rsaDecrypt(str(req, "userKey"));
                String name = aes(Cipher.DECRYPT_MODE, str(req, "userName"), appKey);
                String certNo = aes(Cipher.DECRYPT_MODE, str(req, "certNo"), appKey);
                if (name.trim().isEmpty() || !certNo.matches("\\d{17}[\\dXx]")) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", "66");
                    reply.addProperty("message", "姓名或身份证号不正确");
                    return reply;
                }
                profile.addProperty("email", name);
                profile.addProperty("identityCard", certNo);
                profile.addProperty("isRealNameVerify", 1);
                JsonObject reply = ok();
                reply.addProperty("message", "认证成功");
                return reply;
            }
            default:
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 404);
                reply.addProperty("errorInfo", "没有该接口：" + path);
                return reply;
        }
    }

    private static boolean codeMatches(String mobile, int type, String code) {
        return code != null && code.equals(checkCodes.get(mobile + "/" + type));
    }

    private static JsonObject findAccount(String loginId) {
        return loginId == null ? null : find(data.getAsJsonArray("accounts"), "loginId", loginId);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray array, String key, String value) {
        JsonObject found = find(array, key, value);
        return found != null && array.remove(found);
    }

    private static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy of the patient with its age. */
    private static JsonObject withAge(JsonObject contact) {
        JsonObject copy = contact.deepCopy();
        copy.addProperty("age", age(contact));
        return copy;
    }

    /** The age that the patient's stored birthday (yyyy-MM-dd) gives today ("" without one). */
    private static String age(JsonObject contact) {
        String birthday = str(contact, "birthday");
        return birthday == null || birthday.isEmpty() ? ""
                : String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("flag", 0);
        reply.addProperty("message", "成功");
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("flag", 1);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject withCode(JsonObject object) {
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JsonObject withItems(JsonArray items) {
        JsonObject reply = ok();
        reply.add("items", items);
        return reply;
    }

    private static JsonObject page(JsonArray all, int pageNo, int pageSize, String key) {
        int size = pageSize > 0 ? pageSize : 10;
        int no = Math.max(pageNo, 1);
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            items.add(all.get(i));
        }
        JsonObject reply = ok();
        reply.addProperty("pageNo", no);
        reply.addProperty("pageSize", size);
        reply.addProperty("pageCount", (all.size() + size - 1) / size);
        reply.addProperty("recordCount", all.size());
        reply.add(key, items);
        return reply;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** AES/ECB with PKCS#7 padding (PKCS5Padding in the JDK's naming), key = Base64-decoded app key. */
    private static String aes(int mode, String text, String appKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(appKey), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
