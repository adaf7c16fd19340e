// Stand-in for the hospital server's request-signing library (a native library in the app):
// signs the session token and the request body with the app's API key as HMAC-SHA256, Base64.
// Before init there is no key and no signature.
package com.talvetor.guahao.Security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Security {
    private static final Security instance = new Security();
    private String apiKey;

    public static Security getInstance() {
        return instance;
    }

    public static void init(Context context, String apiKey) {
        instance.apiKey = apiKey;
    }

    public String sign(String token, String body) {
        if (apiKey == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String data = (token == null ? "" : token) + body;
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
