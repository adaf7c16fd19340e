/*
 * Declares the client's remote calls. Most return an entity, list, page or string whose type
 * matches a ResponseParser method. The void calls, such as login, addContact and cancelOrder,
 * report success only by returning and failure by throwing. isLoggedIn and setHospitalId have the
 * same signatures as HttpRequester methods, and that interface's posts can require a login
 * credential. This interface has no logout; that exists on HttpRequester.
 */
package com.talvetor.server.api;

import android.app.Activity;

import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AdviceListEntity;
import com.talvetor.server.entity.AppointmentEntity;
import com.talvetor.server.entity.AppointmentOrder;
import com.talvetor.server.entity.BankCardEntity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.DeptGroup;
import com.talvetor.server.entity.DeptSection;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.HealthRecordEntity;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PageEntity;
import com.talvetor.server.entity.PatientListEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.entity.SymptomEntity;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.exception.OperationFailedException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

/**
 * Every remote call here declares OperationFailedException and JSONException. isLoggedIn,
 * setHospitalId, refresh and getPatchConfig declare no checked exceptions, and fetchUserInfo, getH5Url and
 * getVersionInfo declare only JSONException.
 */
public interface ServerApi {

    /**
     * Returns DeptGroup, the type ResponseParser.parseExpertInfo yields.
     */
    DeptGroup getHealthCardDetail(String patientId) throws OperationFailedException,
            JSONException;

    /**
     * 解绑健康卡中的银行卡
     */
    BankCardEntity unbindBankCard(String bankCode, String bankCardNo,
                                          String userPatientId) throws OperationFailedException,
            JSONException;

    /**
     * 获取检验记录
     */
    HealthRecordEntity getTestRecords(String patientId, String recordId)
            throws OperationFailedException, JSONException;

    /**
     * Takes no user or patient id, so the caller does not choose whose contacts are listed.
     */
    List<ContactEntity> getContacts() throws OperationFailedException,
            JSONException ;

    /**
     * Both a false result and a thrown OperationFailedException are possible, so callers must
     * handle them separately.
     */
    boolean uploadFile(File file) throws OperationFailedException,
            JSONException;

    /**
     * 发送验证码
     */
    void sendCheckCode(String mobile, int type, String signature)
            throws OperationFailedException, JSONException ;

    /**
     * Declares no checked exception, so callers need no try block.
     */
    boolean isLoggedIn();

     /**
      * Besides the usual two, it declares the encoding, java.security and javax.crypto exceptions.
      * ServerJsonApi.buildUploadRequest declares the same set and takes the same three parameters,
      * so failures can come from building the request as well as from the reply.
      */
     void uploadPersonalInfo(Activity activity, PersonalInfo personalInfo, String idpic) throws OperationFailedException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException;

    /**
     * 保存诊断结果
     */
    DiagnoseEntity saveDiagnose(DiagnoseEntity diagnose, String userId)
            throws OperationFailedException, JSONException;
    /**
     * 登录
     */
    void login(String loginId, String password)
            throws OperationFailedException, JSONException;

    /**
     * 向系统中添加联系人
     */
    void addContact(ContactEntity contact) throws OperationFailedException,
            JSONException ;

    /**
     * 修改密码
     */
    void modifyPassword(String oldPassword, String newPassword)
            throws OperationFailedException, JSONException ;
    /**
     * 修改姓名与身份证号
     */
    void updateNameAndIdentityNo(String name, String identityNo)
            throws OperationFailedException, JSONException;

    /**
     * Takes an AdviceEntity and returns one, the type of ResponseParser.parseAdvice. The page
     * number and size also appear in ServerJsonApi.buildArticleRequest.
     */
    AdviceEntity getArticle(AdviceEntity advice, int pageNo, int pageSize)
            throws OperationFailedException, JSONException ;

    /**
     * Takes the same mobile and int type as sendCheckCode, plus the code. It returns nothing, so a
     * normal return is the only sign the code was accepted.
     */
    void verifyCheckCode(String mobile, String checkCode, int type)
            throws OperationFailedException, JSONException;

    AdviceListEntity getNewsList(AdviceListEntity advice) throws OperationFailedException, JSONException ;

    /**
     * Adds an int state to the page number and size that ServerJsonApi.buildPageRequest takes. The
     * page type matches ResponseParser.parsePagedItems.
     */
    PageEntity<AppointmentEntity> getOrderList(int pageNo, int pageSize, int state)
            throws OperationFailedException, JSONException;

    /**
     * 删除联系人
     */
    void deleteContact(String contactId) throws OperationFailedException,
            JSONException;

    HospitalDetailEntity getHospitalDetail() throws OperationFailedException, JSONException;

    /**
     * 找回密码
     */
    void resetPassword(String mobile, String checkCode, String password)
            throws OperationFailedException, JSONException;

    /**
     * Has the same two parameters as ServerJsonApi.buildCancelOrderRequest, so the caller must
     * supply the signature string.
     */
    void cancelOrder(String orderNo, String signature) throws OperationFailedException,
            JSONException;

    /**
     * Declares ParseException on top of the usual two, the same set as
     * ResponseParser.parseAppointmentOrder.
     */
    AppointmentOrder getAppointmentOrder(String orderId)
            throws OperationFailedException, ParseException, JSONException;

    /**
     * Declares plain Exception, so any checked exception may escape. A caller must catch or
     * rethrow Exception itself.
     */
    String verifyRealName(String userKey, String name, String identityNo) throws Exception;

    /**
     * 注册
     */
    void register(String loginId, String password, String checkCode)
            throws OperationFailedException, JSONException;

    /**
     * 修改手机号
     */
    void updateMobile(String mobile, String checkCode)
            throws OperationFailedException, JSONException;

    /**
     * Takes content, mobile and email in the same order as ServerJsonApi.buildFeedbackRequest.
     */
    void submitFeedback(String content, String mobile, String email)
            throws OperationFailedException, JSONException;

    /**
     * 设置请求头中的医院编号
     */
    void setHospitalId(String hospitalId);

    /**
     * 获取诊疗卡信息
     *
     * @param patientId 患者编号
     * @param date      时间戳
     */
    List<JiuZhenKaEntity> getJiuZhenKaList(String patientId, long date) throws OperationFailedException, JSONException;

    /**
     * Has the same parameters and result type as getJiuZhenKaList, both matching
     * ResponseParser.parseJiuZhenKaList. Here too the date is a long timestamp.
     */
    List<JiuZhenKaEntity> synchronizeJiuZhenKa(String patientId, long date) throws OperationFailedException, JSONException;

    /**
     * Takes an int id and returns a String, unlike getArticle, which takes and returns
     * AdviceEntity.
     */
    String getHospitalArticle(int id) throws OperationFailedException, JSONException;

    /**
     * 根据类型获取h5页面的url
     */
    String getH5Url(int type) throws JSONException;

    /**
     * Takes the hospital id as an argument, while setHospitalId sets one separately.
     */
    SurveyEntity getSurvey(String hospitalId, int category) throws OperationFailedException, JSONException;

    /**
     * 修改联系人
     */
    public void updateContact(ContactEntity contact) throws OperationFailedException, JSONException ;

    /**
     * 根据id获取 Contact
     */
    ContactEntity getContactById(String contactId) throws OperationFailedException, JSONException ;

    PatientListEntity getPatientList() throws OperationFailedException, JSONException;

    /**
     * 获取身份信息并更新本地的PersonalInfo
     */
    void fetchUserInfo(String userKey) throws JSONException;

    /**
     * 获取物理组织结构信息
     */
    List<OrganEntity> getOrgans() throws OperationFailedException, JSONException;
    /**
     * 刷新
     */
    void refresh();

    /**
     * Receives a whole OrganEntity, the element type getOrgans returns.
     * ServerJsonApi.buildSymptomListRequest instead takes an organ id with gender and age.
     */
    List<SymptomEntity> getSymptomsByOrgan(OrganEntity organ) throws OperationFailedException, JSONException ;

    /**
     * Declares no checked exception, so callers need no try block.
     */
    String getPatchConfig();

    /**
     * 根据症状获取诊断结果
     */
    DiagnoseEntity diagnoseBySymptom(SymptomEntity symptom, String patientId) throws OperationFailedException, JSONException ;

    /**
     * 获取版本信息
     */
    VersionInfo getVersionInfo() throws JSONException;

    /**
     * Returns DeptSection, matching ResponseParser.parseDoctorInfo.
     */
    DeptSection getExamineRecords(String patientId, String docId) throws OperationFailedException, JSONException;

    /**
     * 根据源获取PersonalInfo
     *
     * @return 个人信息
     */
    PersonalInfo getPersonalInfo(int inOrgId, int fromType) throws OperationFailedException, JSONException;
}
