/*
 * Holds two static lookup tables filled by init. errorMap maps error-code strings to messages;
 * configMap maps keys to local asset page URLs, the server base URL, server endpoint names and
 * callback names. Until init runs, both getters simply return their argument, because a missing
 * key falls back to the key itself. init also passes the trust certificate from AndroidUtils to
 * HTTPUtils and returns false only if that step throws.
 */
package cn.org.bjca.signet;

import android.content.Context;

import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名模块配置类<br>
 * 此类中返回错误码所对应的错误信息<br>
 * 存储获取基本地址的key值
 */
public class SignetConfig {
    // 存储所有错误信息
    public static final Map<String, String> errorMap = new HashMap<String, String>();

    /**
     * Not final, so it can be reassigned; getSignetConfigInfo checks it for null before use.
     */
    public static Map<String, String> configMap = new HashMap<String, String>();

    // 获取请求地址
    public static final String MSSP_OLDUSER_URL ="MSSP_OLDUSER_URL";
    public static final String MSSP_INDEX_URL ="MSSP_INDEX_URL";
    public static final String MSSP_REG_URL ="MSSP_REG_URL";
    public static final String MSSP_ACTIVE_URL = "MSSP_ACTIVE_URL";
    public static final String MSSP_AUTH_URL = "MSSP_AUTH_URL";
    public static final String MSSP_SIGNSETTING_URL = "SIGN_SETTING_URL";
    public static final String SERVICE_URL = "SERVICE_URL";

    // 获取线上环境下证书固定下发地址
    public static final String APP_REG_URL_PREFIX = "APP_REG_URL_PREFIX";
    public static final String APP_REG_URL_SUFFIX = "APP_REG_URL_SUFFIX";

    /**
     * 初始化方法 - 初始化错误码，服务地址
     * @param context
     */
    public static boolean init(Context context) {
        // 初始化错误对应表
        initErrCode(errorMap);

        //初始化接口URL对应表
        initConfigMap(configMap);

        // Both maps are filled before this step, so they stay usable even when init returns false.
        // Calling init again puts the same keys and overwrites them with equal values; a SERVICE_URL
        // set beforehand (the signing server setting) is kept.
        try {
            HTTPUtils.setTrustCert(AndroidUtils.getTrustCert(context));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 初始化易盾错误代码
     * @param errorMap
     */
    private static void initErrCode(Map<String, String> errorMap) {
        // Only "2001"–"2010" get messages. Any other code, such as "2101" or "2999", is returned
        // as-is by getSignetErrorInfo.
        errorMap.put("2001", "实例化异常");
        errorMap.put("2002", "客户端计算错误");
        errorMap.put("2003", "参数错误");
        errorMap.put("2004", "获取设备信息错误");
        errorMap.put("2005", "证书错误");
        errorMap.put("2006", "页面JS调用原生库异常");
        errorMap.put("2007", "用户激活错误");
        errorMap.put("2008", "证书申请错误");
        errorMap.put("2009", "读取证书错误");
        errorMap.put("2010", "证书解析错误");
    }

    /**
     * 初始化所有地址信息 - 本地地址和服务端地址
     * @param configMap
     */
    private static void initConfigMap(Map<String, String> configMap) {
        // Keys here must match the constants above exactly. SIGN_SETTING_URL, APP_REG_URL_PREFIX
        // and APP_REG_URL_SUFFIX get no entry, so getSignetConfigInfo returns those key strings
        // themselves.
        configMap.put("REG_URL", "file:///android_asset/MsspClient/userSpec.html#/register1");
        configMap.put("MSSP_OLDUSER_URL", "file:///android_asset/MsspClient/index.html#/olduser");
        configMap.put("MSSP_INDEX_URL", "file:///android_asset/MsspClient/index.html#/");
        configMap.put("MSSP_HOME_URL", "file:///android_asset/MsspClient/index.html#/home");
        configMap.put("MSSP_REG_URL", "file:///android_asset/MsspClient/index.html#/login");
        configMap.put("MSSP_ACTIVE_URL", "file:///android_asset/MsspClient/index.html#/preActive");
        configMap.put("MSSP_AUTH_URL", "file:///android_asset/MsspClient/index.html#/auth");
        // When no SERVICE_URL entry exists yet, the JVM system property signet.service.url
        // supplies it, falling back to a loopback address on port 8090.
        configMap.putIfAbsent("SERVICE_URL", System.getProperty("signet.service.url", "http://127.0.0.1:8090/MSSPServer/m/"));
        // 以下是服务接口地址
        configMap.put("USERREG", "userreg");
        configMap.put("USERACTIVE", "useractive");
        configMap.put("USERREQCERT", "reqcert");
        configMap.put("USERREACTIVE", "reactive");
        configMap.put("GETDOCULIST", "getdoculist");
        configMap.put("GETDEVICELIST", "getdevicelist");
        configMap.put("GETDOCUNUMBER", "welcome");

        // These values are callback name strings, looked up like every other entry by exact key.
        configMap.put("INITMETHOD", "initMethod");
        configMap.put("REGIESTCALLBACK", "userRegiestCallBack");
        configMap.put("ACTIVECALLBACK", "userActiveCallBack");
        configMap.put("REQCERTCALLBACK", "userRequestCertCallBack");
        configMap.put("REACTIVECALLBACK", "userReActiveCallBack");
        configMap.put("GETDEVICELISTCALLBACK", "userGetDeviceListCallBack");
        configMap.put("GETUSERBASEINFOCALLBACK", "getUserBaseInfoCallBack");
        configMap.put("GETUSERDEVINFOCALLBACK", "getUserDevInfoCallBack");
        configMap.put("SCANACTIVECALLBACK", "scanActiveCallBack");
        configMap.put("PREREVERTSCREENCALLBACK", "preRevertScreenCallBack");
        configMap.put("REVERTSCREENCALLBACK", "revertScreenCallBackAndroid");
        configMap.put("REVERTSCREENCALLBACKIN", "revertScreenCallBackIn");
        configMap.put("GETDOCUNUMBERCALLBACK", "getDocuNumberCallBack");
        configMap.put("USERENCPINCALLBACK", "userEncPinCallBack");
    }

    /**
     * 获取错误信息
     * @param errorCode
     * 错误编码
     * @return 错误码对应的错误描述信息
     */
    public static String getSignetErrorInfo(String errorCode) {
        // Worked cases: "2003" returns "参数错误", "2101" returns "2101", and a null code returns
        // null, since HashMap.get(null) finds nothing here.
        String errMsg = errorCode;
        if (errorMap != null) {
            String errorMsgTemp = errorMap.get(errorCode);
            errMsg = errorMsgTemp == null ? errorCode : errorMsgTemp;
        }
        return errMsg;
    }

    /**
     * 根据key获取对应的字符串value值
     * @param key
     */
    public static String getSignetConfigInfo(String key) {
        // "MSSP_AUTH_URL" returns the auth page URL after init; an unknown key comes back
        // unchanged, indistinguishable from an entry whose value equals its key.
        String value = key;
        if (configMap != null) {
            String valueTemp = configMap.get(key);
            value = valueTemp == null ? key : valueTemp;
        }
        return value;
    }

}
