/*
 * Sends JSON or raw-entity POST requests to the backend and keeps the logged-in user's session
 * state for them. The user record (token, user id, name) is read lazily from a serialized private
 * file on first use and shared by every request method. Setters change only the in-memory copy
 * until saveUserData runs. postJson adds app headers plus a signature over token and body, while
 * postEntity sends a smaller header set unsigned. Both go through one pooled HttpClient, treat any
 * non-200 status as failure, parse the body as a JSONObject and let checked exceptions out
 * unwrapped through sneakyThrow.
 */
package com.talvetor.server.client;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.Security.Security;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.config.ApiUrls;
import com.talvetor.server.entity.UserData;

import java.io.ObjectInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerClientImpl implements HttpRequester {
    @Inject
    Application application;
    /**
     * Built once in the constructor and shared by every request; the thread-safe connection
     * manager lets requests run from several threads.
     */
    private HttpClient httpClient;
    /**
     * Cached normalized app version; it stays null if the package lookup fails, so the lookup is
     * retried on the next call.
     */
    private String versionName = null;
    /**
     * In-memory copy of the persisted user record; null until loadUserData first runs, and never
     * set back to null in this class afterwards.
     */
    UserData userData = null;
    /**
     * Both header values start empty and are filled from string resources on first use; empty
     * means not resolved yet.
     */
    private String headerAppId = "";
    private String headerId = "";
    private Security security;


    /**
     * Only the client is built here, because any field injection of the application can only
     * happen after the constructor returns; user data and headers are read lazily later.
     */
    public ServerClientImpl() {
        security = Security.getInstance();
        initHttpClient();
    }

    @Override
    public String getAuthentication() {
        loadUserData();
        // Can return null when nobody is logged in; callers that need a token check for that.
        return userData.getToken();
    }

    @Override
    public boolean isLoggedIn() {
        loadUserData();
        String token = userData.getToken();
        // Example: a stored token of "" counts as logged out, the same as null.
        return token != null && !token.equals("");
    }

    @Override
    public void setAuthentication(String token) {
        loadUserData();
        // Only memory changes here; call saveUserData to keep the token across restarts.
        userData.setToken(token);
    }

    @Override
    public void logout() {
        clearUserData();
    }

    @Override
    public JSONObject postJson(String url, JSONObject params, boolean needsToken) {
        // Collected log text; the header part is appended only after every header, including sign,
        // has been set.
        StringBuffer requestStr = new StringBuffer();
        requestStr.append("\nrequest--->").append("requestParam:[{")
                .append("url:\"" + url + "\"").append(",")
                .append("needAuth:" + needsToken).append(",")
                .append("params:").append("["+params.toString()+"]")
                .append(",");

        HttpPost httpPost = new HttpPost(url);

        // Failing here, before any header or network work, keeps protected endpoints from being
        // called without a token.
        if (needsToken && getAuthentication() == null)
            throw new IllegalStateException("请先登录账号");

        // A stored token is sent even when needsToken is false, and it is also copied into
        // PalmHospitalApplication.channelId.
        if (getAuthentication() != null) {
            PalmHospitalApplication.channelId = getAuthentication();
            httpPost.setHeader("authentication", getAuthentication());
        }
        httpPost.setHeader("User-Agent", "android");
        httpPost.setHeader("version", getVersionName());
        // Uses a hospital id given through setHospitalId if non-empty, otherwise the
        // hospital_header_id string resource.
        httpPost.setHeader("hospitalId", getHeaderId());
        httpPost.setHeader("os-version", Build.VERSION.RELEASE);
        Log.d("mylog",getHeaderId());
        httpPost.setHeader("appid",getHeaderAppId());
        httpPost.setHeader("version-type","patient");
        httpPost.setHeader("role","app");
        // 签名
        signRequest(httpPost, params);

        // The body below comes from the same params.toString() the signature was computed over, so
        // the server receives exactly the signed text; changing params between signing and here
        // would break the match.
        httpPost.setHeader("Content-Type", "application/json");
        StringEntity stringEntity = null;
        try {
            // UTF-8 matches the charset set on the client and the one used to read the response.
            stringEntity = new StringEntity(params.toString(), "utf-8");
        }catch (Exception e){
            throw sneakyThrow(e);
        }
        httpPost.setEntity(stringEntity);

        // Headers are read back after signing so the log includes the sign header.
        Header[] headers = httpPost.getAllHeaders();
        requestStr.append("header:[{");
        for(int i = 0 ; i < headers.length; i ++){
            Header header = headers[i];
            // 不在日志中输出登录凭证
            String value = "authentication".equals(header.getName()) ? "***" : header.getValue();
            requestStr.append(header.getName())
                      .append(":")
                      .append(value)
                      .append(";");
        }
        requestStr.append("}]}]");
        logDebug(requestStr.toString());
        try{
            HttpResponse rp = httpClient.execute(httpPost);
            String responseStr = EntityUtils.toString(rp.getEntity(), "utf-8");
            // The body is read before the status check so a failing response's text can go into
            // the exception message.
            if (rp.getStatusLine().getStatusCode() == 200) {
                logDebug("response-->"+responseStr);
            } else {
                responseStr =  "Server service is down, status code is:"
                        + rp.getStatusLine().getStatusCode() + " Message is: "
                        + responseStr;
                logDebug("response-->"+responseStr);
                // Thrown inside the try, so it reaches the caller through the catch below as the
                // original ClientProtocolException, not wrapped.
                throw new ClientProtocolException(responseStr);
            }
            // A 200 response whose body is not a JSON object throws JSONException here, passed on
            // unwrapped the same way.
            return new JSONObject(responseStr);
        }catch (Exception e){
            throw sneakyThrow(e);
        }

    }

    @Override
    public JSONObject postEntity(String strUrl, HttpEntity params,
                                 boolean needsToken) {

        // Unlike postJson, this path sends no signature and no hospital, app id or OS headers.
        HttpPost httpPost = new HttpPost(strUrl);

        String responseStr = "";

        if (needsToken && getAuthentication() == null)
            throw new IllegalStateException("用户未登录");

        if (getAuthentication() != null)
            httpPost.setHeader("authentication", getAuthentication());
        httpPost.setHeader("User-Agent", "android");
        httpPost.setHeader("version", getVersionName());
        // Only string bodies are labelled as JSON; other entities keep the content type they carry
        // themselves.
        if (params instanceof StringEntity)
            httpPost.setHeader("Content-Type", "application/json");

        httpPost.setEntity(params);

        logDebug("url-->" + strUrl);
        if(params instanceof StringEntity){
            try {
                // Reading a StringEntity for the log does not consume it, since StringEntity is
                // repeatable, so the same body is still sent.
                logDebug("requst-->" + strUrl + EntityUtils.toString(httpPost.getEntity()));
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }else {
            logDebug("requst--> file");
        }


        try {

            HttpResponse rp = httpClient.execute(httpPost);

            // No charset is given, so the response's declared charset is used, with the library
            // default as fallback, unlike the UTF-8 read in postJson.
            responseStr = EntityUtils.toString(rp.getEntity());

            if (rp.getStatusLine().getStatusCode() == 200) {
                logDebug("response-->" + responseStr);
            } else {

                throw new ClientProtocolException(
                        "Server service is down, status code is:"
                                + rp.getStatusLine().getStatusCode() + " Message is: "
                                + responseStr);
            }

            return new JSONObject(responseStr);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * The signature covers the current token, possibly null, and the JSON text of params; when
     * sign returns null the request goes out without a sign header.
     */
    private void signRequest(HttpPost httpPost, JSONObject params) {
        String token = getAuthentication();
        String jsonStr = params.toString();
        String sign = security.sign(token,jsonStr) ;
        if (sign != null){
            // Newlines are removed because a header value must stay on a single line.
            httpPost.setHeader("sign",sign.replace("\n",""));
        }
    }

    /**
     * Example: both timeouts are 60 * 1000 = 60000 ms, one minute to connect and one minute of
     * socket silence while reading.
     */
    private void initHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        HttpProtocolParams.setUserAgent(httpParams, "Android");

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                httpParams, schReg);
        httpClient = new DefaultHttpClient(conMgr, httpParams);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                60 * 1000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                60 * 1000);

    }

    @Override
    public void setUserId(String userId) {
        loadUserData();
        // In memory only, like setAuthentication.
        userData.setUserId(userId);
    }


    /**
     * Reads the record once; any failure, such as a missing file on first launch or an unreadable
     * stored object, leaves a fresh empty UserData that is then saved.
     */
    private void loadUserData() {
        try {
            if (userData == null) {
                ObjectInputStream in = new ObjectInputStream(
                        application.openFileInput("userData"));
                userData = (UserData) in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            userData = new UserData();
            saveUserData();
        }
    }

    public String getVersionName() {
        if (versionName == null) {
                try{
                PackageInfo info = application.getPackageManager()
						.getPackageInfo(application.getPackageName(), 0);
                 String fullVersion = info.versionName;
                versionName = normalizeVersion(fullVersion);
                }catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                }
        }
        return versionName;
    }
    
    /**
     * Keeps digits and only the first dot, dropping later dots and every other character. Example:
     * "2.3.1-beta" builds "2", "2.", "2.3", skips the second dot, adds "1", ignores "-beta" and
     * returns "2.31".
     */
    private String normalizeVersion(String version){
        String newVersion = "";
        boolean flag = true ;
        for (char ch : version.toCharArray()){
            if(ch == '.') {
                if(flag) {
                    newVersion = newVersion + ch ;
                    flag = false;
                }
            }else if(ch >= '0' && ch <= '9'){
                newVersion = newVersion + ch ;
            }
        }
        return newVersion;
    }

    public String getHeaderAppId(){
        // A non-empty cached value skips the resource lookup; an empty one means the lookup never
        // ran or failed, so it is tried again.
        if(headerAppId != null && !"".equals(headerAppId)){
            return headerAppId ;
        }else{
            try{
                // getIdentifier returns 0 for a missing resource, and getString(0) then throws, so
                // the catch leaves the value empty.
                int id = application.getResources().getIdentifier("hospital_header_appid","string",application.getPackageName() );
                String hospital = application.getResources().getString(id);

                Log.e(getClass().getSimpleName(),"resourceID: "+id+"String: "+application.getResources().getString(id));
                headerAppId = hospital ;
            }catch(Exception e) {
                e.printStackTrace();
            }
            return headerAppId;
        }
    }

    public String getHeaderId(){
        // A value set through setHospitalId takes precedence; the resource is read only while the
        // field is null or empty.
        if(headerId != null && !"".equals(headerId)){
            return headerId ;
        }else{
            try{
                int id = application.getResources().getIdentifier("hospital_header_id","string",application.getPackageName() );
                String hospital = application.getResources().getString(id);

                Log.e(getClass().getSimpleName(), "resourceID: " + id + "String: " + application.getResources().getString(id));
               headerId = hospital ;
            }catch(Exception e) {
                e.printStackTrace();
            }
            return headerId;
        }
    }

    public void logDebug(String msg) {
        // useDebugServer is true until ApiUrls.configure changes it, so requests are logged by
        // default.
        if (ApiUrls.useDebugServer)
            Log.d("ServerClientImpl", msg);
    }

    @Override
    public void saveUserData() {
        // Starts a new thread with a UserDataSaver on every call and returns without waiting for
        // it to finish.
        new Thread(new UserDataSaver(this)).start();
    }

    public void clearUserData() {
        // Id, token and name are nulled and then saved, so isLoggedIn reports false afterwards.
        loadUserData();
        userData.setUserId(null);
        userData.setToken(null);
        userData.setUserName(null);
        saveUserData();
    }

    @Override
    public void setHospitalId(String hospitalId) {
        // Passing null or "" makes getHeaderId fall back to the string resource again.
        headerId = hospitalId;
    }

    @Override
    public void setUserName(String userName) {
        loadUserData();
        userData.setUserName(userName);
    }

    @Override
    public String getToken() {
        return getAuthentication();
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable is rethrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), and no value is ever returned.
        throw (T) thrown;
    }

}
