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
 * clearKey, refresh and getToken declare no checked exceptions, and markRead, fetchLabelById and
 * getVersionInfo declare only JSONException.
 */
public interface ServerApi {

    /**
     * Returns a DeptGroup, the type ResponseParser.parseExpertInfo yields.
     */
    DeptGroup getExpertInfo(String inSUid) throws OperationFailedException,
            JSONException;

    /**
     * 获取挂号信息
     */
    BankCardEntity getRegistration(String inPrivateKey, String inIv,
                                          String inKeyVersion) throws OperationFailedException,
            JSONException;

    /**
     * 获取预约信息
     */
    HealthRecordEntity getReservation(String inPrivateKey, String inIv)
            throws OperationFailedException, JSONException;

    List<ContactEntity> getContacts() throws OperationFailedException,
            JSONException ;

    /**
     * Reports the outcome as a boolean, yet can still throw on a service or JSON failure.
     */
    boolean uploadFile(File file) throws OperationFailedException,
            JSONException;

    /**
     * 保存配置信息
     */
    void saveSetting(String inKey, int inType, String inData)
            throws OperationFailedException, JSONException ;

    /**
     * Declares no checked exception, so the caller has no checked failure to handle here.
     */
    boolean isLoggedIn();

     /**
      * Declares the same checked exceptions as ServerJsonApi.buildUploadRequest. Encoding and
      * cipher failures therefore reach the caller alongside the usual service and JSON errors.
      */
     void uploadPersonalInfo(Activity activity, PersonalInfo personalInfo, String idpic) throws OperationFailedException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException;

    /**
     * 保存诊断结果
     */
    DiagnoseEntity saveDiagnose(DiagnoseEntity diagnose, String userId)
            throws OperationFailedException, JSONException;
    /**
     * 保存配置信息
     */
    void saveValue(String inKey, String inData)
            throws OperationFailedException, JSONException;

    /**
     * 向系统中添加联系人
     */
    void addContact(ContactEntity contact) throws OperationFailedException,
            JSONException ;

    /**
     * 删除值
     */
    void deleteValue(String inKey, String inData)
            throws OperationFailedException, JSONException ;
    /**
     * 更新值设置
     */
    void updateValue(String inKey, String inNewValue)
            throws OperationFailedException, JSONException;

    AdviceEntity submitAdvice(AdviceEntity advice, int inOriginId, int inOrganId)
            throws OperationFailedException, JSONException ;

    void saveValueWithFlag(String inKey, String inValue, int inFlag)
            throws OperationFailedException, JSONException;

    AdviceListEntity submitConsult(AdviceListEntity advice) throws OperationFailedException, JSONException ;

    /**
     * Returns the same PageEntity type that ResponseParser.parsePagedItems yields.
     */
    PageEntity<AppointmentEntity> getPagedItems(int inOrgId, int type, int patientId)
            throws OperationFailedException, JSONException;

    /**
     * 删除值
     */
    void removeById(String inBody) throws OperationFailedException,
            JSONException;

    HospitalDetailEntity getHospitalDetail() throws OperationFailedException, JSONException;

    /**
     * 删除值
     */
    void deleteTriple(String inKeyVersion, String key, String value)
            throws OperationFailedException, JSONException;

    void queryPair(String inBody, String pv) throws OperationFailedException,
            JSONException;

    /**
     * Also declares java.text.ParseException, as ResponseParser.parseAppointmentOrder does. It is
     * not a JSONException, so callers must catch it separately.
     */
    AppointmentOrder getAppointmentOrder(String orderId)
            throws OperationFailedException, ParseException, JSONException;

    /**
     * Declares plain Exception, so callers cannot tell failures apart by checked type.
     */
    String encodeTriple(String inKeyVerseion, String key, String data) throws Exception;

    /**
     * 保存值
     */
    void saveTriple(String inKeyVerseion, String inKey, String inData)
            throws OperationFailedException, JSONException;

    /**
     * 发送key-value对
     */
    void sendPair(String inInBody2, String inValue)
            throws OperationFailedException, JSONException;

    void queryTriple(String key, String value, String data)
            throws OperationFailedException, JSONException;

    /**
     * 清除指定键值
     */
    void clearKey(String inValue);

    /**
     * 获取诊疗卡信息
     *
     * @param patientId 患者编号
     * @param date      时间戳
     */
    List<JiuZhenKaEntity> getJiuZhenKaList(String patientId, long date) throws OperationFailedException, JSONException;

    /**
     * Same parameters and return type as getJiuZhenKaList.
     */
    List<JiuZhenKaEntity> getJiuZhenKaPage(String patientId, long date) throws OperationFailedException, JSONException;

    String fetchTextById(int id) throws OperationFailedException, JSONException;

    /**
     * 获取备选项信息
     */
    String fetchLabelById(int type) throws JSONException;

    SurveyEntity getSurvey(String inInsVn, int inVineno) throws OperationFailedException, JSONException;

    /**
     * 删除联系人
     */
    public void removeContact(ContactEntity contact) throws OperationFailedException, JSONException ;

    /**
     * 根据id获取 Contact
     */
    ContactEntity getContactById(String contactId) throws OperationFailedException, JSONException ;

    PatientListEntity getPatientList() throws OperationFailedException, JSONException;

    /**
     * 标记消息已读
     */
    void markRead(String id) throws JSONException;

    /**
     * 获取物理组织结构信息
     */
    List<OrganEntity> getOrgans() throws OperationFailedException, JSONException;
    /**
     * 刷新
     */
    void refresh();

    /**
     * Takes an OrganEntity, the element type of the list that getOrgans returns.
     */
    List<SymptomEntity> getSymptomsByOrgan(OrganEntity organ) throws OperationFailedException, JSONException ;

    String getToken();

    /**
     * 根据症状获取诊断结果
     */
    DiagnoseEntity diagnoseBySymptom(SymptomEntity symptom, String patientId) throws OperationFailedException, JSONException ;

    /**
     * 获取版本信息
     */
    VersionInfo getVersionInfo() throws JSONException;

    /**
     * Returns a DeptSection, the type ResponseParser.parseDoctorInfo yields.
     */
    DeptSection getDoctorInfo(String patientId, String docId) throws OperationFailedException, JSONException;

    /**
     * 根据源获取PersonalInfo
     *
     * @return 个人信息
     */
    PersonalInfo getPersonalInfo(int inOrgId, int fromType) throws OperationFailedException, JSONException;
}
