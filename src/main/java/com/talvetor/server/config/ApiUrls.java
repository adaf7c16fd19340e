/*
 * Holds the server base URL and builds each API endpoint from it. configure picks the debug or
 * release base by its flag and stores all three values. Every getter then returns baseUrl followed
 * by a fixed path, so before configure runs, or with an empty base, they return the bare path.
 * isBaseUrlEmpty lets callers detect that state, and useDebugServer also decides whether
 * ServerClientImpl logs requests.
 */
package com.talvetor.server.config;

import android.app.Application;

import com.google.inject.Inject;

public class ApiUrls {
    @Inject
    private static Application application ;
    public static boolean useDebugServer = true;
 public static String debugBaseUrl = "";
  public static String serverIp = "192.168.1.24";
   public static int serverPort = 5522;
  public static String releaseBaseUrl = "";
      /**
       * Package-private and written only by configure; getters read it on every call, so a later
       * configure changes every URL returned afterwards.
       */
      static String baseUrl = "";
    static String devBaseUrl = "http://192.168.1.202:9090/Json" ;
    /**
     * Example: configure(a, b, false) stores both, turns debug off and sets baseUrl to b; with
     * true it would be a. Arguments should be non-null because isBaseUrlEmpty calls equals on
     * baseUrl.
     */
    public static void configure(String fineTestUrl, String realUrl,
            boolean debug) {
        debugBaseUrl = fineTestUrl;
        releaseBaseUrl = realUrl;
        useDebugServer = debug;
        baseUrl = useDebugServer ? debugBaseUrl : releaseBaseUrl;
    }

    public static boolean isBaseUrlEmpty() {
        // Only exactly "" counts as empty; a string of spaces is treated as configured.
        return baseUrl.equals("");
    }

    // -- 用戶
    public static String getRegisterUrl() {
        // Example: after configure(a, b, true) this returns a + "/user/account/register.json";
        // every path starts with a slash, so the base should not end with one.
        return baseUrl + "/user/account/register.json";
    }

    public static String getCheckCodeUrl() {
        return baseUrl + "/common/checkcode/getcode.json";
    }

    public static String getFindPasswordUrl() {
        return baseUrl + "/user/account/findpassword.json";
    }

    public static String getLoginUrl() {
        return baseUrl + "/user/account/login.json";
    }

    // -- 医院
    public static String getHospitalDetailUrl() {
        return baseUrl + "/hospital/hospitaldetail/getinfobyid.json";
    }

    // -- 患者信息

    public static String getPatientListUrl() {
        return baseUrl + "/patient/list.json";
    }

    public static String getPatientByIdUrl() {
        return baseUrl + "/patient/getpatientbyid.json";
    }

    public static String getAddPatientUrl() {
        return baseUrl + "/patient/add.json";
    }

    public static String getDeletePatientUrl() {
        return baseUrl + "/patient/delete.json";
    }

    public static String getUpdatePatientUrl(){
        return baseUrl + "/patient/update.json";
    }

    // -- 用户信息

    public static String getModifyPasswordUrl() {
        return baseUrl + "/user/account/modifypassword.json";
    }

    // -- 预约详情
    public static String getOrderDetailUrl() {
        return baseUrl + "/order/orderinfo/detail.json";
    }

    // -- 退号
    public static String getCancelOrderUrl() {
        return baseUrl + "/order/cancelorder/cancel.json";
    }

    // -- 反馈
    public static String getFeedbackUrl() {
        return baseUrl + "/common/feedback/submit.json";
    }

    // -- 用户
    public static String getProfileUrl() {
        return baseUrl + "/user/profile/getinfo.json";
    }

    public static String getUpdateProfileUrl() {
        return baseUrl + "/user/profile/updateinfo.json";
    }

    // -- 版本检查

    public static String getVersionUrl() {
        return baseUrl + "/common/version/getinfo.json";
    }

    // -- 健康导诊

    public static String getBodyListUrl() {
        return baseUrl + "/triage/bodylist.json";
    }

    public static String getSymptomListUrl() {
        return baseUrl + "/triage/symptomlist.json";
    }

    public static String getDiagnoseUrl() {
        return baseUrl + "/triage/diagnose.json";
    }

    public static String getChooseDiagnoseUrl() {
        return baseUrl + "/triage/choosediagnose.json";
    }

    // -- 新闻

    public static String getNewsListUrl() {
        return baseUrl + "/hospital/hospitalnews/articlelist.json";
    }

    public static String getArticleUrl() {
        return baseUrl + "/external/news/article.json";
    }

    // -- 图片上传

    public static String getUploadHeadImageUrl() {
        // Unlike the other endpoints, this path has no .json suffix.
        return baseUrl + "/upload/userheadimage";
    }

    public static String getOrderListUrl() {
        return baseUrl + "/order/orderinfo/list.json";
    }

    public static String getCardListUrl() {
        return baseUrl + "/card/list.json";
    }

    public static String getCardSynchronizeUrl() {
        return baseUrl + "/card/synchronize.json";
    }

    // 验证验证码
    public static String getVerifyCodeUrl() {
        return baseUrl + "/common/checkcode/verify.json";
    }

    // 医院文章地址
    public static String getHospitalArticleUrl() {
        return baseUrl + "/common/hospitalarticle/geturl.json";
    }

    // 扩展url
    public static String getExtendUrls() {
        return baseUrl + "/questionnaire/hospitalextendurls.json";
    }


    /** 得到H5地址*/
    public static String getH5Url() {
        // Paths from here on sit under the /js segment of the base.
        return baseUrl + "/js/common/geth5url.json";
    }

    /** 健康卡详情*/
    public static String getHealthCardDetailUrl(){
        return baseUrl + "/js/healthcard/detail.json";
    }

    /** 解绑银行卡 */
    public static String getUnbindBankCardUrl(){
        return baseUrl + "/js/healthcard/unbindbankcard.json";
    }

    /** 获取主账号下的所有就诊人*/
    public static String getPatientListJsUrl(){
        // A different endpoint from getPatientListUrl, under the /js segment.
        return baseUrl + "/js/user/patientlist.json";
    }

    /** 补丁配置详情地址*/
    public static String getPatchConfigUrl(){
        return baseUrl + "/common/patchconfig/detail.json";
    }

    /** 检验列表地址*/
    public static String getTestUrl(){
        return baseUrl + "/js/healthrecord/test.json";
    }

    /** 检查列表地址*/
    public static String getExamineUrl(){
        return baseUrl + "/js/healthrecord/examine.json";
    }

    /** 查询用户信息*/
    public static String getUserInfoUrl(){
        return baseUrl + "/js/user/getUserInfo.json";
    }

    /** 更新用户认证信息*/
    public static String getUpdateVertifyInfoUrl(){
        return baseUrl + "/js/user/updateUserVertifyInfo.json";
    }

}
