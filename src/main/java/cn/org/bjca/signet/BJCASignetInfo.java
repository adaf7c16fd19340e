/*
 * Shared constants for the signing module, grouped into two nested interfaces whose fields are
 * implicitly public static final. ErrorInfo holds numeric error codes: 2000 as the base, 2001–2010
 * for client-side failures, 2100–2102 for server and network failures, and 2998/2999 for unknown
 * and unimplemented cases. ParamConst holds request parameter names, algorithm and key-type names,
 * and preference key names; DeviceStore appends a user's mobile or id to some of these. It also
 * holds activity request codes and view ids for several popup windows. SignetConfig.errorMap
 * repeats only the 2001–2010 codes as strings with messages.
 */
package cn.org.bjca.signet;

/**
 * 基本配置参数
 */
public interface BJCASignetInfo {
    String PLATFORM = "1";         //移动设备平台
    String SUCESS = "0";           //操作成功
    /**
     * The standard Android broadcast action string delivered when an SMS arrives.
     */
    String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * DeviceStore in this document reads and writes the default preferences, not a file with this
     * name.
     */
    String SP = "signet";          //配置文件名称
    // 错误编码
    interface ErrorInfo{
        /**
         * A base value: every error code below is greater than it.
         */
        int ERROR_INFO_BEGIN = 2000;
        int SIGNETFACTORY_EXCEPTION = 2001;     //实例化SignetFactory异常
        /**
         * Neither 2998 nor 2999 has an entry in SignetConfig.errorMap, so
         * SignetConfig.getSignetErrorInfo("2999") returns "2999" unchanged.
         */
        int UNKNOW_EXCEPTION = 2998;            //未知错误
        int UNIMPL_METHOD = 2999;               //未实现的本地方法

        //客户端错误编码
        int CLIENT_CIPHER_ERROR = 2002;         //客户端加解密错误
        int PARAM_ERROR = 2003;                 //调用方法的参数错误
        int DEVICE_INFO_ERROR = 2004;           //获取设备信息错误
        int CERT_ERROR = 2005;                  //证书错误
        int View_TO_APP_ERROR = 2006;           //WebView抛出到app的错误
        int USERACTIVE_ERROR = 2007;            //用户激活错误
        int REQUEST_CERT_ERROR = 2008;          //证书申请错误
        int READ_USERCERT_ERROR = 2009;         //读取用户证书错误
        int USERCERT_PRASE_ERROR = 2010;        //用户证书解析错误

        //服务端错误编码
        int SERVER_RETURN_ERROR = 2100;           //服务端返回错误
        int NETWORK_ERROR = 2101;                 //网络类错误
        int SSL_ERROR = 2102;                     //https的SSL错误
    }

    // 需要解析的键值对参数
    interface ParamConst {
        /**
         * Evaluates to 20000. As a compile-time int constant it is inlined into every class that
         * reads it.
         */
        int TIME_OUT = 20 * 1000;
        String SIGNET_REQUEST_CODE = "requestCode";
        String SIGNET_ERROR_MSG = "errMsg";

        String SIGN_DATA = "signData";
        String SIGN_ID = "signId";
        /**
         * Kept as the String "16" rather than an int, so numeric use needs parsing.
         */
        String AUTH_KEY_LENGTH = "16";  //认证码长度

        String ACTIVE_CODE = "ACTIVE_CODE";

        String APP_ID = "APP_ID";                 //应用的APP_ID

        String MSSP_ID = "mssp_id";               //易盾在MSSP侧的appid

        String DATA_TYPE_TEXT = "TEXT";           //文本串类型;
        String DATA_TYPE_HASH = "HASH";           //Base64摘要类型;

        String SIGN_TYPE_AUTH = "AUTH";           //介质授权类型;

        String USER_INFO = "USER_INFO";

        String ID_CARD_NUMBER = "ID_CARD_NUMBER"; //用户身份证号

        /**
         * Algorithm names are lower-case strings. "sm2" and "rsa" also appear as KEY_TYPE_*,
         * RSA_CERT and SM2_CERT, so those constants compare equal to ALGO_SM2 and ALGO_RSA.
         */
        String ALGO_SHA1_RSA = "sha1withrsa";     //RSA算法的加解密
        String ALGO_SHA256_RSA = "sha256withrsa"; //RSA算法的加解密
        String ALGO_SHA1 = "sha1";
        String ALGO_SHA256 = "sha256";


        String ALGO_SM3_SM2 = "sm3withsm2";       //国密算法的加解密
        String ALGO_SM2 = "sm2";
        String ALGO_SM3 = "sm3";
        String ALGO_RSA = "rsa";

        String KEY_TYPE_SM2 = "sm2";
        String KEY_TYPE_RSA = "rsa";
        String RSA_CERT = "rsa";
        String SM2_CERT = "sm2";
        String CERT = "cert";


        // 外围应用调用方法时需要传的参数
        String PARAM_MSSP_ID = "YOUR_MSSP_ID";  //易盾
        String APP_VERSION = "YWQ_SDK";
        /**
         * The trailing space lets a version be appended directly, e.g. "Android " + "10" gives
         * "Android 10".
         */
        String ANDROID_OS = "Android ";

        /**
         * Ten documents per request, with the first request starting at page 0.
         */
        int REQ_DOCULIST_STEP = 10;               //获取文档列表一次获取文档的数量
        int REQ_DOCULISI_START = 0;               //获取文档列表开始的页数

        int OTP_LENGTH = 6;            //OTP验证码长度
        /**
         * Lower and upper PIN length bounds; OTP_LENGTH above is a separate fixed length of 6.
         */
        int PIN_MIN_LENGTH = 6;
        int PIN_MAX_LENGTH = 12;

        String DOCU_STATUS_UNSIGNED = "WAITING_USER_SIGN_NOTIFYED";
        String DOCU_STATUS_SIGNED = "USER_SIGN_FINISH";
        /**
         * The standard data-URI prefix: prepending it to Base64 PNG bytes yields a string usable
         * as an image source.
         */
        String SIGN_IMG_PREFIX = "data:image/png;base64,";

        // 缓存key相关参数
        String SF = "SF";
        /**
         * In DeviceStore the certificate, token, mobile and name keys get the user's mobile or id
         * appended, e.g. "RSA_SIGN_CERT" + id. KEY_USER_LIST and KEY_NO_CERT_FLAG are used bare.
         */
        String RSA_LOGIN_CERT = "RSA_LOGIN_CERT";
        String RSA_SIGN_CERT = "RSA_SIGN_CERT";
        String SM2_LOGIN_CERT = "SM2_LOGIN_CERT";
        String SM2_SIGN_CERT = "SM2_SIGN_CERT";
        String KEY_SEED_RANDOM = "KEY_SEED_RANDOM";
        String KEY_CLIENT_RSA_RANDOM = "KEY_CLIENT_RSA_RANDOM";
        String KEY_CLIENT_SM2_RANDOM = "KEY_CLIENT_SM2_RANDOM";
        String KEY_LOGIN_RSA = "KEY_LOGIN_RSA";
        String KEY_SIGN_RSA = "KEY_SIGN_RSA";
        String KEY_LOGIN_SM2 = "KEY_LOGIN_SM2";
        String KEY_SIGN_SM2 = "KEY_SIGN_SM2";
        String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
        String KEY_NO_CERT_FLAG = "KEY_NO_CERT_FLAG";
        String KEY_USER_MOBILE = "KEY_USER_MOBILE";
        String KEY_USER_NAME = "KEY_USER_NAME";
        String KEY_USER_LIST = "KEY_USER_LIST";
        String KEY_SIGN_IMAGE = "KEY_SIGN_IMAGE";
        String KEY_TMP_PIN = "KEY_TMP_PIN";
        String KEY_MSSP_ID = "KEY_MSSP_ID";
        String KEY_APP_ID = "KEY_APP_ID";
        String KEY_LOGIN_RANDOM = "KEY_LOGIN_RANDOM";
        String KEY_USER_ID = "KEY_USER_ID";

        //几个比较特殊的存储key
        String CLEAR_DATA = "CLEAR_DATA";
        String SCAN_TYPE = "SCAN_TYPE";
        String DOCU_ID = "DOCU_ID";
        String SIGN_JOB_ID = "SIGN_JOB_ID";
        String RESULT_CODE = "resultCode";                //返回码
        /**
         * Activity request codes 301–304, separate from the 1001–1011 range in RequestCode.
         */
        int REQ_MAIN_QRSCAN = 301;           //mainacyivity去请求二维码解析接口的requestcode
        int BACK_QRSCAN_MAIN = 302;          //二维码解析成功后，返回mainacyivity的requestcode
        int BACK_QRSCAN_MAIN_FAIL = 303;     //二维码解析失败后，返回mainacyivity的requestcode

        int REQ_MAIN_QRSCAN_ACTIVE = 304;    //mainacyivity去请求二维码解析接口的requestcode（扫码激活）

        //易盾
        String MSSP_WARNING = "MSSP WARNING";
        String MSSP_DIALOG_TITLE = "MSSP TIPS";


        //临时保存数据key
        String TEMP_KEY_LOGIN_RSA = "TEMP_KEY_LOGIN_RSA";
        String TEMP_KEY_SIGN_RSA = "TEMP_KEY_SIGN_RSA";
        String TEMP_KEY_LOGIN_SM2 = "TEMP_KEY_LOGIN_SM2";
        String TEMP_KEY_SIGN_SM2 = "TEMP_KEY_SIGN_SM2";
        String TEMP_KEY_ACCESSTOKEN = "TEMP_KEY_ACCESSTOKEN";
        String TEMP_KEY_MSSPID = "TEMP_KEY_MSSPID";
        String TEMP_KEY_LOGIN_RANDOM = "TEMP_KEY_LOGIN_RANDOM";
        String TEMP_KEY_ACTIVE_PARAM = "TEMP_KEY_ACTIVE_PARAM";
        /**==============易盾popupWindow的一些属性================*/
        int pop_id_title = 0x30000001;
        int pop_id_line_one = 0x30000002;
        int pop_id_message = 0x30000003;
        int pop_id_line_two = 0x30000004;
        int pop_id_btn_forget = 0x30000008;
        int pop_id_close = 0x30000009;

        int pop_id_edt = 0x30000007;
        int pop_id_layout = 0x30000006;
        int pop_id_btn_confirm = 0x30000005;

        //============易盾tipWindow的一些属性===============
        int tipWin_id_txv_title = 0x20000001;
        int tipWin_id_txv_msg = 0x20000002;
        int tipWin_id_btn_pos = 0x20000003;
        int tipWin_id_txv_close = 0x20000004;


        //============conWindow的一些属性===============
        int conWin_id_title = 0x40000001;
        int conWin_id_message = 0x40000002;
        int conWin_id_btn_confirm = 0x40000003;
        int conWin_id_btn_cancel = 0x40000004;
        int conWin_id_close = 0x40000005;


        //============selectWindow的一些属性===============
        int selectWin_id_txv_title = 0x50000001;
        int selectWin_id_txv_msg = 0x50000002;
        int selectWin_id_btn_pos = 0x50000003;
        int selectWin_id_btn_neg = 0x50000004;
        int selectWin_id_txv_close = 0x50000005;

    }
}
