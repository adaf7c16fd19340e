/*
 * String service result codes, each paired with a Chinese message: "0000" for success and
 * "E0001"–"E0005" for signing, verification, not-registered, registration and signature-setting
 * failures. They are not keys of SignetConfig.errorMap, so getSignetErrorInfo returns them
 * unchanged.
 */
package cn.org.bjca.signet;

/**
 * 服务结果返回码
 */
public class ResultCode {
    //==================== 服务结果处理返回码 ==================================//
    // 成功标识
    final static public String SERVICE_SUCCESS = "0000";
    final static public String SERVICE_SUCCESS_MSG = "操作成功";

    // 错误标识
    final static public String SERVICE_SIGN_ERROR = "E0001"; // 签名错误
    final static public String SERVICE_SIGN_ERROR_MSG = "签名错误"; // 签名错误

    final static public String SERVICE_VERIFY_ERROR = "E0002"; // 验签错误
    final static public String SERVICE_VERIFY_ERROR_MSG = "验签错误";

    final static public String SERVICE_NO_CERT = "E0003"; //未注册
    final static public String SERVICE_NO_CERT_MSG = "您尚未注册";

    final static public String SERVICE_REG_ERROR = "E0004"; // 注册错误
    final static public String SERVICE_REG_ERROR_MSG = "证书申请失败"; // 注册错误

    final static public String SERVICE_SET_SIGN_ERROR = "E0005"; // 设置签名错误
    final static public String SERVICE_SET_SIGN_ERROR_MSG = "签名设置失败"; // 签名设置错误

}
