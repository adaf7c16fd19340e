/*
 * Turns the JSON object of one server response into an entity, list, page, string or boolean. The
 * void handle methods and applyStatus only check the response: returning normally means success
 * and a throw means failure. Most methods declare OperationFailedException, so a well-formed reply
 * can still be rejected as a failed operation. parseVersionInfo declares only JSONException, and
 * parseAppointmentOrder adds ParseException. Each non-void return type here is also the return
 * type of at least one ServerApi method.
 */
package com.talvetor.server.api;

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

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method receives only the JSONObject, with no path or request, so a parser cannot tell from
 * its arguments which call produced the reply.
 */
public interface ResponseParser {

    /**
     * 解析专家信息返回值
     */
    DeptGroup parseExpertInfo(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * Result type is BankCardEntity, matching ServerApi.unbindBankCard.
     */
    BankCardEntity parseRegistration(JSONObject json) throws OperationFailedException, JSONException;

    /**
     * Yields the type of ServerApi.getHospitalDetail, a call that takes no arguments.
     */
    HospitalDetailEntity parseHospitalDetail(JSONObject json)
            throws OperationFailedException, JSONException;

    /**
     * 处理预约数据
     */
    HealthRecordEntity parseReservation(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * This is the only parser that returns a String. The ServerApi methods with String results are
     * verifyRealName, getHospitalArticle, getH5Url and getPatchConfig.
     */
    String parseString(JSONObject received) throws OperationFailedException,
            JSONException;

    /**
     * 处理添加结果
     *
     * @param received 返回值
     */
    void handleAddResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * Alone among the parsers it also declares java.text.ParseException, as
     * ServerApi.getAppointmentOrder does. A value that a text format rejects therefore surfaces
     * apart from malformed JSON.
     */
    AppointmentOrder parseAppointmentOrder(JSONObject received)
            throws OperationFailedException, ParseException, JSONException;

    /**
     * 处理删除结果
     *
     * @param received 返回值
     */
    void handleRemoveResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 解析查询结果
     */
    void handlePairResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * Like the other void handlers, it gives nothing back on success. A caller that swallows its
     * exceptions would treat a rejected update as done.
     */
    void handleUpdateResponse(JSONObject received)
            throws OperationFailedException, JSONException;
    /**
     * 处理提交接口返回
     */
    void handleSubmitResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * Unlike the void handlers, it returns a value, so a reply can be accepted yet carry false.
     * Callers must check both the result and the exceptions, as with ServerApi.uploadFile.
     */
    boolean parseBoolean(JSONObject received) throws OperationFailedException,
            JSONException;

    /**
     * 处理上传结果
     */
    void handleUploadResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 处理删除返回结果
     */
    void handleDeleteResponse(JSONObject received)
            throws OperationFailedException, JSONException;
    /**
     * 解析配置项响应结果
     */
    void handleSettingResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    void handleClearResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 处理查询结果
     */
    void handleQueryResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 处理保存
     */
    void handleSaveResponse(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 解析version信息
     */
    VersionInfo parseVersionInfo(JSONObject response) throws JSONException;

    PersonalInfo parsePersonalInfo(JSONObject response)
            throws OperationFailedException, JSONException;

    /**
     * 解析出一个症状和它对应的诊断结果
     *
     * @param received 返回值
     * @return 诊断结果
     */
    DiagnoseEntity parseDiagnose(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * Returns the list type of ServerApi.getSymptomsByOrgan. The single-symptom result of
     * diagnoseBySymptom has the type of parseDiagnose instead.
     */
    List<SymptomEntity> parseSymptoms(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 解析联系人集合
     */
    List<ContactEntity> parseContactList(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * This is the single-contact form of parseContactList, with the type of
     * ServerApi.getContactById.
     */
    ContactEntity parseContact(JSONObject received)
            throws OperationFailedException, JSONException ;

    /**
     * 解析获获取分页信息
     */
    PageEntity<AppointmentEntity> parsePagedItems(JSONObject received)
            throws OperationFailedException, JSONException;

    AdviceEntity parseAdvice(JSONObject received)
            throws OperationFailedException, JSONException ;

    /**
     * Yields AdviceListEntity, the type ServerApi.getNewsList both takes and returns.
     */
    AdviceListEntity parseConsult(JSONObject received) throws OperationFailedException, JSONException ;

    /**
     * It is void and declares the same two exceptions as the handle methods, so its only outcomes
     * are a normal return or a throw.
     */
    void applyStatus(JSONObject received) throws OperationFailedException,
            JSONException;

    /**
     * 解析json到诊疗卡集合
     */
    List<JiuZhenKaEntity> parseJiuZhenKaList(JSONObject received)
            throws OperationFailedException, JSONException;

    void handleMarkResponse(JSONObject received)
            throws OperationFailedException, JSONException;


    /**
     * Result type is DeptSection, matching ServerApi.getExamineRecords.
     */
    DeptSection parseDoctorInfo(JSONObject received)
            throws OperationFailedException, JSONException;

    PatientListEntity parsePatientList(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * The hospitalId and category that ServerApi.getSurvey takes never reach this method; it sees
     * only the response.
     */
    SurveyEntity parseSurvey(JSONObject received)
            throws OperationFailedException, JSONException;

    /**
     * 获取物理组织结构信息
     */
    List<OrganEntity> parseOrgans(JSONObject received)
            throws OperationFailedException, JSONException;
}
