/*
 * Turns JSON replies from the server into the app's entity objects, or into an
 * OperationFailedException when the reply reports a failure. Every handle and parse method except
 * parseVersionInfo first runs checkResultCode on the reply's integer "code". Many then also run
 * checkFlag on the optional "flag". Codes -2, -4 and -6 also send a "broadcast_login_timeout"
 * intent through the injected Application before throwing. Field reads mix getX calls, which throw
 * JSONException when a key is absent, with optX calls, which fall back to a default. Which one a
 * field uses decides whether a missing key fails the whole parse.
 */
package com.talvetor.server.client;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.config.DateUtils;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AdviceListEntity;
import com.talvetor.server.entity.AppointmentEntity;
import com.talvetor.server.entity.AppointmentOrder;
import com.talvetor.server.entity.BankCardEntity;
import com.talvetor.server.entity.CheckDetailEntity;
import com.talvetor.server.entity.CheckItemEntity;
import com.talvetor.server.entity.CheckRecordEntity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.DeptGroup;
import com.talvetor.server.entity.DeptItem;
import com.talvetor.server.entity.DeptSection;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.HealthRecordEntity;
import com.talvetor.server.entity.HospDep;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PageEntity;
import com.talvetor.server.entity.PatientListEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.RegisterType;
import com.talvetor.server.entity.SectionDetail;
import com.talvetor.server.entity.SectionDoctor;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.entity.SurveyListEntity;
import com.talvetor.server.entity.SymptomEntity;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.exception.OperationFailedException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements
        com.talvetor.server.api.ResponseParser {

    /**
     * Must be injected before any check runs: it supplies the localized error strings and sends
     * the broadcast, so an uninjected instance fails on every code other than 0.
     */
    @Inject
    private Application application;

    // Any non-zero code fails; token and version errors are also broadcast to the app.
    private void checkResultCode(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        // getInt throws JSONException when "code" is absent or not numeric, so a reply without a
        // code never reaches the switch.
        int code = jsonObject.getInt("code");
        switch (code) {
            case 0:
                return;
            // -2 and -6 both broadcast and then throw with -2 as the third constructor argument;
            // the message always comes from a string resource, never from the reply.
            case -2:
                broadcastLoginTimeout(code,
                        application.getString(R.string.token_failed_invalied));
                throw new OperationFailedException(application.getString(R.string.token_failed_invalied), code,
                        -2);

            // Unlike -2 and -6, the message prefers the server's "errorInfo" and uses the resource
            // text only when that key is missing; the same message is both broadcast and thrown.
            case -4:
                String message = getErrorInfo(jsonObject, application.getString(R.string.current_version_too_low));
                broadcastLoginTimeout(code, message);
                throw new OperationFailedException(message, code,
                        0);
            case -6:
                broadcastLoginTimeout(code,
                        application.getString(R.string.token_failed_conflict));
                throw new OperationFailedException(application.getString(R.string.token_failed_conflict), code,
                        -2);
            // -1 throws without broadcasting, so listeners of the timeout intent never see it.
            case -1:
                throw new OperationFailedException(application.getString(R.string.token_failed_system_error),
                        code, 0);
            // Any other non-zero code, for example 7, throws with the server's "errorInfo", or a
            // fixed text ending in "7" when that key is absent.
            default:
                throw new OperationFailedException(
                        getErrorInfoOrDefault(jsonObject, code), code,
                        0);
        }
    }

    /**
     * Returns the reply's "errorInfo" string, or defaultValue when getString throws because the
     * key is missing; the exception is only printed.
     */
    private String getErrorInfo(JSONObject jsonObject, String defaultValue) {

        try {
            return jsonObject.getString("errorInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Sends an application-wide broadcast whose extras carry the numeric code under "code" and the
     * message under "message"; receivers of "broadcast_login_timeout" read these two extras.
     */
    private void broadcastLoginTimeout(int errorNo, String message) {
        Intent intent = new Intent("broadcast_login_timeout");
        intent.putExtra("code", errorNo).putExtra("message", message);
        application.sendBroadcast(intent);
    }

    /**
     * Same lookup as getErrorInfo, but the fallback is built from the code itself, so the caller
     * does not have to format it.
     */
    private String getErrorInfoOrDefault(JSONObject jsonObject, int code) {
        String errorInfo = "服务器返回未知参数：" + code;
        try {
            errorInfo = jsonObject.getString("errorInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorInfo;
    }

    /**
     * Second-level check used after checkResultCode: a reply can carry code 0 and still fail here.
     * It throws without a code argument and sends no broadcast.
     */
    public void checkFlag(JSONObject jsonObject)
            throws OperationFailedException {
        // A missing or non-numeric "flag" counts as 0, so replies that never send a flag pass.
        int flag = jsonObject.optInt("flag", 0);
        if (flag != 0) {
            // The thrown message is the reply's "message", or a fixed text followed by the flag;
            // for example, flag 3 with no message gives a text ending in "3".
            throw new OperationFailedException(jsonObject.optString("message", "服务返回失败：" + flag));
        }
    }

    /**
     * The add, remove, update, delete, submit, setting, upload, clear, save, query, pair and mark
     * handlers all run the same two checks in the same order. The code check comes first, so token
     * and version errors are broadcast even when the flag is also set.
     */
    @Override
    public void handleAddResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleRemoveResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleUpdateResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleDeleteResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleSubmitResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    /**
     * Only "code" is checked. Every field is read with optString or optDouble, so a sparse reply
     * yields empty strings and 0.0 coordinates instead of an exception.
     */
    @Override
    public HospitalDetailEntity parseHospitalDetail(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        HospitalDetailEntity entity = new HospitalDetailEntity();
        entity.setHospitalName(jsonObject.optString("hospitalName"));
        entity.setHospitalId(jsonObject.optString("hospitalId"));
        entity.setHospitalIntroduction(jsonObject.optString("hospitalIntroduction"));
        entity.setHospitalAddress(jsonObject.optString("hospitalAddress"));
        // 0.0 is the explicit fallback for both coordinates, so a hospital with no position is
        // indistinguishable from one at latitude and longitude zero.
        entity.setHospitalLongitude(jsonObject.optDouble("hospitalLongitude", 0.0d));
        entity.setHospitalLatitude(jsonObject.optDouble("hospitalLatitude", 0.0d));
        entity.setHospitalPhone(jsonObject.optString("hospitalPhone"));
        entity.setHospitalRule(jsonObject.optString("hospitalRule"));
        entity.setHospitalPhoto(jsonObject.optString("hospitalPhoto"));
        entity.setHospitalLevel(jsonObject.optString("hospitalLevel"));
        // The head photo is read from the same "hospitalPhoto" key as the hospital photo, so both
        // setters receive the same value.
        entity.setHeadPhoto(jsonObject.optString("hospitalPhoto"));
        entity.setHeadBgPic(jsonObject.optString("hospitalHeadBgPic"));
        entity.setReserveOpenTime(jsonObject.optString("reserveOpenTime"));
        return entity;
    }

    /**
     * Builds one ContactEntity per element of "items". The id, name, mobile, cardNo, relation and
     * verified keys are mandatory per element; the others are optional.
     */
    @Override
    public List<ContactEntity> parseContactList(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        JSONArray array = jsonObject.optJSONArray("items");
        JSONObject object;
        // The null test in the loop condition makes a reply without "items" return an empty list
        // instead of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            object = array.getJSONObject(i);
            ContactEntity entity = new ContactEntity();
            entity.setId(object.getString("id"));
            entity.setName(object.getString("name"));
            entity.setMobile(object.getString("mobile"));
            entity.setCardNo(object.getString("cardNo"));
            entity.setBirthday(object.optString("birthday"));
            entity.setRelation(ContactRelation.fromValue(object.getInt("relation")));
            entity.setVerifyStatus(object.getInt("verified"));
            // When "sex" is absent, the value of Gender.getDefault() is passed to fromValue, so
            // missing data maps to the default gender.
            entity.setGender(Gender.fromValue(object.optInt("sex", Gender.getDefault().getValue())));
            entity.setIsDefault(object.optInt("isDefault"));
            // optInt gives 0 for a missing age, so the stored string is "0" rather than empty.
            entity.setAge("" + object.optInt("age"));
            list.add(entity);
        }
        return list;
    }

    /**
     * Reads a single contact from the top level of the reply. Every field except sex and status
     * uses getString or getInt, so any missing key aborts the parse with JSONException.
     */
    @Override
    public ContactEntity parseContact(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        ContactEntity entity = new ContactEntity();
        entity.setId(jsonObject.getString("id"));
        entity.setName(jsonObject.getString("name"));
        entity.setMobile(jsonObject.getString("mobile"));
        entity.setCardNo(jsonObject.getString("cardNo"));
        entity.setProvinceId(jsonObject.getString("provinceId"));
        entity.setProvinceName(jsonObject.getString("provinceName"));
        entity.setCityId(jsonObject.getString("cityId"));
        entity.setCityName(jsonObject.getString("cityName"));
        entity.setAreaId(jsonObject.getString("areaId"));
        entity.setAreaName(jsonObject.getString("areaName"));
        entity.setAddress(jsonObject.getString("address"));
        entity.setHealthCard(jsonObject.getString("healthCard"));
        entity.setBirthday(jsonObject.getString("birthday"));
        entity.setAge(jsonObject.getString("age"));
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // yields the default gender instead of a getInt failure.
        if (jsonObject.isNull("sex")) {
            entity.setGender(Gender.getDefault());
        } else {
            entity.setGender(Gender.fromValue(jsonObject.getInt("sex")));
        }
        entity.setRelation(ContactRelation.fromValue(jsonObject.getInt("relation")));
        // The verify status here comes from "status" and defaults to 0; the list parser reads the
        // same setter from a mandatory "verified" key.
        entity.setVerifyStatus(jsonObject.optInt("status"));
        return entity;
    }

    /**
     * Like the other handlers, it only validates the reply: it returns nothing, and success means
     * no exception was thrown.
     */
    @Override
    public void applyStatus(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleSettingResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleUploadResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    /**
     * Checks only "code"; all fields are optional, each with its own default.
     */
    @Override
    public PersonalInfo parsePersonalInfo(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        PersonalInfo info = new PersonalInfo();
        info.setEmail(jsonObject.optString("email", ""));
        info.setMobile(jsonObject.optString("mobile", ""));
        info.setUserName(jsonObject.optString("userName", ""));
        info.setIdentityCard(jsonObject.optString("identityCard", ""));
        info.setUserId(jsonObject.optString("userId", ""));
        info.setLoginName(jsonObject.optString("loginName", ""));
        // The defaults used when a key is missing are sex 3, age 0, registration type 1, both
        // isMod values 1 and real-name verification 0.
        info.setSex(jsonObject.optInt("sex", 3));
        info.setAge(jsonObject.optInt("age"));
        info.setHeadImage(jsonObject.optString("headImage", ""));
        info.setHealthCard(jsonObject.optString("healthCard", ""));
        info.setPatientId(jsonObject.optString("patientId", ""));
        info.setNickName(jsonObject.optString("nickName", ""));
        // The integer is converted through RegisterType.fromValue, so a missing regType becomes
        // whatever fromValue returns for 1.
        info.setRegType(RegisterType.fromValue(jsonObject.optInt("regType", 1)));
        info.setIsModName(jsonObject.optInt("isModName", 1));
        info.setIsModMobile(jsonObject.optInt("isModMobile", 1));
        info.setModNameDesc(jsonObject.optString("modNameDesc", ""));
        info.setModMobileDesc(jsonObject.optString("modMobileDesc", ""));
        info.setBirthday(jsonObject.optString("birthday", ""));
        info.setGmtCreated(jsonObject.optString("gmtCreated", ""));
        info.setIsRealNameVerify(jsonObject.optInt("isRealNameVerify", 0));
        return info;
    }

    @Override
    public void handleClearResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleSaveResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    @Override
    public void handleQueryResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    /**
     * Every field is mandatory. The first missing key throws JSONException, and a malformed clinic
     * date throws ParseException from DateUtils.parseDate, so the caller must handle both.
     */
    @Override
    public AppointmentOrder parseAppointmentOrder(JSONObject jsonObject)
            throws OperationFailedException, ParseException, JSONException {
        checkResultCode(jsonObject);
        AppointmentOrder order = new AppointmentOrder();
        order.setOrderNo(jsonObject.getString("orderNo"));
        order.setCreatedTime(jsonObject.getString("createdTime"));
        order.setHospitalId(jsonObject.getString("hospitalId"));
        order.setHospitalName(jsonObject.getString("hospitalName"));
        order.setHospitalAddress(jsonObject.getString("hospitalAddress"));
        order.setExpertId(jsonObject.getString("expertId"));
        order.setExpertName(jsonObject.getString("expertName"));
        order.setExpertPhoto(jsonObject.getString("expertPhoto"));
        order.setExpertTechicalTitle(jsonObject.getString("expertTechicalTitle"));
        order.setExpertAcademicTitle(jsonObject.getString("expertAcademicTitle"));
        order.setHospDeptId(jsonObject.getString("hospDeptId"));
        order.setHospDeptName(jsonObject.getString("hospDeptName"));
        order.setOrderStatus(jsonObject.getString("orderStatus"));
        order.setAction(jsonObject.getInt("action"));
        order.setClinicType(jsonObject.getString("clinicType"));
        order.setClinicFee(jsonObject.getInt("clinicFee"));
        // The clinic date is stored as a parsed value, while createdTime, clinicTime and
        // serverTime stay raw strings.
        order.setClinicDate(DateUtils.parseDate(jsonObject.getString("clinicDate")));
        order.setClinicTime(jsonObject.getString("clinicTime"));
        order.setClinicAddress(jsonObject.getString("clinicAddress"));
        order.setFetchAddress(jsonObject.getString("fetchAddress"));
        order.setCardNo(jsonObject.getString("cardNo"));
        order.setName(jsonObject.getString("name"));
        order.setMobile(jsonObject.getString("mobile"));
        order.setAgentName(jsonObject.getString("agentName"));
        // The JSON key is "agentCardNO" with an upper-case "NO". Keys are case-sensitive, so the
        // reply must use exactly this spelling.
        order.setAgentCardNo(jsonObject.getString("agentCardNO"));
        order.setAgentMobile(jsonObject.getString("agentMobile"));
        order.setVisitType(jsonObject.getString("visitType"));
        order.setOrderType(jsonObject.getInt("orderType"));
        order.setPayType(jsonObject.getString("payType"));
        order.setClinicNo(jsonObject.getString("clinicNo"));
        order.setWaitEserialNo(jsonObject.getString("waitEserialNo"));
        order.setServerTime(jsonObject.getString("serverTime"));
        return order;
    }

    @Override
    public void handlePairResponse(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    /**
     * The only parser that skips checkResultCode, so it accepts a version payload that has no
     * "code" field at all.
     */
    @Override
    public VersionInfo parseVersionInfo(JSONObject jsonObject) throws JSONException {
        VersionInfo info = new VersionInfo();
        info.setVersionName(jsonObject.getString("versionName"));
        info.setVersionCode(jsonObject.getInt("versionCode"));
        info.setDesc(jsonObject.getString("desc"));
        info.setDownUrl(jsonObject.getString("downUrl"));
        // optDouble without a fallback returns NaN when "lowestVersion" is missing, so comparisons
        // against it are false in both directions.
        info.setLowestVersion(jsonObject.optDouble("lowestVersion"));
        return info;
    }

    /**
     * Fills the public fields of SymptomEntity directly. All three keys are mandatory in each
     * element of "items".
     */
    @Override
    public List<SymptomEntity> parseSymptoms(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        JSONArray array = jsonObject.optJSONArray("items");
        List<SymptomEntity> list = new ArrayList<SymptomEntity>();
        JSONObject object;
        // No null test is made on the array, so a reply without "items" does not yield an empty
        // list as it does in parseContactList.
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            SymptomEntity entity = new SymptomEntity();
            entity.symptomUuid = object.getString("symptomUuid");
            entity.symptomName = object.getString("symptomName");
            entity.symptomContent = object.getString("symptomContent");
            list.add(entity);
        }
        return list;
    }

    /**
     * The diagnosis comes from the nested "diagnoseItem" object rather than the top level. Its
     * department list is built from "deptInfoItemList", one HospDep per element.
     */
    @Override
    public DiagnoseEntity parseDiagnose(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        DiagnoseEntity entity = new DiagnoseEntity();
        JSONObject newObject = new JSONObject();
        HospDep hospDep = null;
        // getJSONObject throws JSONException when "diagnoseItem" is absent, and that replaces the
        // empty object created just before.
        newObject = jsonObject.getJSONObject("diagnoseItem");
        entity.diagnoseUuid = newObject.getString("diagnoseUuid");
        entity.diagnoseContent = newObject.getString("diagnoseContent");
        entity.level = newObject.getString("level");
        entity.isEnd = newObject.getString("isEnd");
        // Each department element must carry both "deptId" and "deptName" as strings, or the whole
        // diagnosis fails.
        JSONArray array = newObject.optJSONArray("deptInfoItemList");
        List<HospDep> deptList = new ArrayList<HospDep>();

        for (int i = 0; i < array.length(); i++) {
            hospDep = new HospDep();
            JSONObject object = array.getJSONObject(i);
            hospDep.deptId = object.getString("deptId");
            hospDep.deptName = object.getString("deptName");
            deptList.add(hospDep);
        }
        entity.deptList = deptList;
        return entity;
    }

    /**
     * Reads paging numbers and a page of article summaries. pageNo, pageSize and pageCount are
     * mandatory ints, unlike parsePagedItems, which defaults them to 0.
     */
    @Override
    public AdviceListEntity parseConsult(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        AdviceListEntity adviceListEntity = new AdviceListEntity();
        adviceListEntity.pageNo = jsonObject.getInt("pageNo");
        adviceListEntity.pageSize = jsonObject.getInt("pageSize");
        adviceListEntity.pageCount = jsonObject.getInt("pageCount");
        JSONArray array = jsonObject.optJSONArray("articleList");
        AdviceEntity entity = null;
        JSONObject object;
        List<AdviceEntity> adviceList = new ArrayList<AdviceEntity>();
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            entity = new AdviceEntity();
            entity.articleId = object.getString("articleId");
            entity.title = object.getString("title");
            // In this list the article text goes to the content field, whereas parseAdvice puts
            // the same "content" key into the body field.
            entity.content = object.getString("content");
            adviceList.add(entity);
        }
        adviceListEntity.articles = adviceList;
        return adviceListEntity;
    }

    /**
     * Reads one full article from the nested "article" object. All three keys are mandatory.
     */
    @Override
    public AdviceEntity parseAdvice(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        JSONObject object = jsonObject.getJSONObject("article");
        AdviceEntity entity = new AdviceEntity();
        entity.articleId = object.getString("articleId");
        entity.title = object.getString("title");
        // The article text is stored as body, not content, so screens showing a single article
        // read a different field than list screens.
        entity.body = object.getString("content");
        return entity;
    }

    /**
     * One OrganEntity per element of "items"; "partId" and "partName" are mandatory strings.
     */
    @Override
    public List<OrganEntity> parseOrgans(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        JSONArray array = jsonObject.optJSONArray("items");
        List<OrganEntity> list = new ArrayList<OrganEntity>();
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            OrganEntity entity = new OrganEntity();
            entity.setPartId(object.getString("partId"));
            entity.setPartName(object.getString("partName"));
            list.add(entity);
        }
        return list;
    }

    /**
     * Checks only "code", not "flag", and always returns true when it returns at all; failure is
     * reported solely by the exception.
     */
    @Override
    public boolean parseBoolean(JSONObject jsonObject)
            throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        return true;
    }

    /**
     * Builds a page of appointment summaries. Unlike parseAppointmentOrder, every field here is
     * optional, so partial records still appear in the list with empty or 0 values.
     */
    @Override
    public PageEntity<AppointmentEntity> parsePagedItems(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        PageEntity<AppointmentEntity> pageEntity = new PageEntity<AppointmentEntity>();
        // The four paging numbers default to 0 when missing, so a page with no paging info reports
        // page 0 of 0.
        pageEntity.setPageNo(jsonObject.optInt("pageNo"));
        pageEntity.setPageSize(jsonObject.optInt("pageSize"));
        pageEntity.setPageCount(jsonObject.optInt("pageCount"));
        pageEntity.setRecordCount(jsonObject.optInt("recordCount"));
        JSONArray array = jsonObject.optJSONArray("items");
        AppointmentEntity appointmentEntity = null;
        JSONObject object;
        List<AppointmentEntity> list = new ArrayList<AppointmentEntity>();
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            appointmentEntity = new AppointmentEntity();
            appointmentEntity.setName(object.optString("name"));
            appointmentEntity.setOrderNo(object.optString("orderNo"));
            appointmentEntity.setOrderStatus(object.optString("orderStatus"));
            appointmentEntity.setExpertAcademicTitle(object.optString("expertAcademicTitle"));
            appointmentEntity.setExpertId(object.optString("expertId"));
            appointmentEntity.setExpertName(object.optString("expertName"));
            appointmentEntity.setExpertPhoto(object.optString("expertPhoto"));
            appointmentEntity.setExpertTechicalTitle(object.optString("expertTechicalTitle"));
            appointmentEntity.setHospitalId(object.optString("hospitalId"));
            appointmentEntity.setHospitalName(object.optString("hospitalName"));
            appointmentEntity.setHospDeptId(object.optString("hospDeptId"));
            appointmentEntity.setHospDeptName(object.optString("hospDeptName"));
            appointmentEntity.setCreatedTime(object.optString("createdTime"));
            appointmentEntity.setClinicTime(object.optString("clinicTime"));
            // The clinic fee is read as a string here, while parseAppointmentOrder reads the same
            // key with getInt.
            appointmentEntity.setClinicFee(object.optString("clinicFee"));
            appointmentEntity.setClinicDate(object.optString("clinicDate"));
            appointmentEntity.setAction(object.optInt("action"));
            list.add(appointmentEntity);
        }
        pageEntity.setItems(list);
        return pageEntity;
    }

    /**
     * Checks both code and flag, then builds one entity per element of "items". id and patientId
     * are read as longs and must be present, along with hospitalId, cardNo and cardType.
     */
    @Override
    public List<JiuZhenKaEntity> parseJiuZhenKaList(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        ArrayList<JiuZhenKaEntity> list = new ArrayList<JiuZhenKaEntity>();
        JSONArray array = jsonObject.optJSONArray("items");
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            JiuZhenKaEntity entity = new JiuZhenKaEntity();
            entity.setId(object.getLong("id"));
            entity.setHospitalId(object.getString("hospitalId"));
            entity.setPatientId(object.getLong("patientId"));
            entity.setCardNo(object.getString("cardNo"));
            entity.setCardType(object.getInt("cardType"));
            list.add(entity);
        }
        return list;
    }

    /**
     * After both checks pass, returns the reply's "url", or an empty string when the key is
     * absent.
     */
    @Override
    public String parseString(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        return jsonObject.optString("url");
    }

    /**
     * The entity and list are created before the checks, but nothing is returned unless both code
     * and flag pass.
     */
    @Override
    public SurveyEntity parseSurvey(JSONObject jsonObject) throws OperationFailedException, JSONException {
        SurveyEntity entity = new SurveyEntity();
        JSONArray jsonArray = null;
        SurveyListEntity listEntity = null;
        List<SurveyListEntity> list = new ArrayList<SurveyListEntity>();
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        // Because the checks have already passed, these values are fixed. For example, the code is
        // read back as the string "0", and a reply that omitted "flag" gives an empty string.
        entity.setCode(jsonObject.optString("code"));
        entity.setFlag(jsonObject.optString("flag"));
        entity.setMessage(jsonObject.optString("message"));
        jsonArray = jsonObject.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            listEntity = new SurveyListEntity();
            listEntity.setCategory(jsonObj.optInt("category"));
            listEntity.setHospitalId(jsonObj.optString("hospitalId"));
            listEntity.setId(jsonObj.optLong("id"));
            listEntity.setIsDelete(jsonObj.optInt("isDelete"));
            listEntity.setSortCode(jsonObj.optInt("sortCode"));
            listEntity.setTitle(jsonObj.optString("title"));
            listEntity.setUrl(jsonObj.optString("url"));
            list.add(listEntity);
        }
        entity.setItems(list);
        return entity;
    }

    @Override
    public void handleMarkResponse(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
    }

    /**
     * Checks only "code". The group fields are read from the top-level keys flag, message, name,
     * healthCardNo and uuid, all mandatory except "sex", which falls back to an empty string.
     */
    @Override
    public DeptGroup parseExpertInfo(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        DeptGroup deptGroup = new DeptGroup();
        // The group name comes from the reply's "flag", so checkResultCode must have left it
        // untouched. checkFlag is not called here, so a non-zero flag is accepted and stored.
        deptGroup.setGroupName(jsonObject.getString("flag"));
        deptGroup.setGroupCode(jsonObject.getString("message"));
        deptGroup.setGroupDesc(jsonObject.getString("name"));
        deptGroup.setGroupId(jsonObject.optString("sex"));
        deptGroup.setGroupIcon(jsonObject.getString("healthCardNo"));
        deptGroup.setGroupRemark(jsonObject.getString("uuid"));
        ArrayList<DeptItem> itemsList = new ArrayList<DeptItem>();
        // getJSONArray makes "items" mandatory. Each element needs bankCode, bankName, bankCardNo
        // and bankImg, which fill the DeptItem fields in that order.
        JSONArray array = jsonObject.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            DeptItem deptItem = new DeptItem();
            JSONObject itemObject = array.getJSONObject(i);
            deptItem.setItemName(itemObject.getString("bankCode"));
            deptItem.setItemCode(itemObject.getString("bankName"));
            deptItem.setItemDesc(itemObject.getString("bankCardNo"));
            deptItem.setItemPrice(itemObject.getString("bankImg"));
            itemsList.add(deptItem);
        }
        deptGroup.setItems(itemsList);
        return deptGroup;
    }

    /**
     * Runs both checks, then reads "flag" and "message" into the top-level entity and one
     * ContactInfo per element of "items". Item fields are all optional strings, except
     * "isDefault", which is an int defaulting to 0.
     */
    @Override
    public PatientListEntity parsePatientList(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        PatientListEntity patientListEntity = new PatientListEntity();
        // checkFlag treats a missing flag as 0, but getString still requires the key. A reply with
        // no "flag" therefore passes the check and then fails here with JSONException.
        patientListEntity.setName(jsonObject.getString("flag"));
        patientListEntity.setIdCard(jsonObject.getString("message"));
        ArrayList<PatientListEntity.ContactInfo> infos = new ArrayList<PatientListEntity.ContactInfo>();
        JSONArray array = jsonObject.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            PatientListEntity.ContactInfo list = new PatientListEntity.ContactInfo();
            JSONObject object = array.getJSONObject(i);
            list.setContactName(object.optString("patientId"));
            list.setContactId(object.optString("patientName"));
            list.setCardNo(object.optString("patientSex"));
            list.setMobile(object.optString("patientAge"));
            list.setAddress(object.optString("patientCertType"));
            list.setPostCode(object.optString("patientCerNo"));
            list.setOccupation(object.optString("patientMobile"));
            list.setWorkUnit(object.optString("helthCardStatus"));
            list.setRelationType(object.optInt("isDefault"));
            infos.add(list);
        }
        patientListEntity.setContactInfos(infos);
        return patientListEntity;
    }

    /**
     * Runs both checks, then copies "flag" and "message" as strings. Both keys must exist, even
     * though checkFlag tolerates a missing flag.
     */
    @Override
    public BankCardEntity parseRegistration(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        BankCardEntity cardEntity = new BankCardEntity();
        cardEntity.setFlag(jsonObject.getString("flag"));
        cardEntity.setMessage(jsonObject.getString("message"));
        return cardEntity;
    }

    /**
     * Parses a three-level tree: the reply holds "record", which holds a "records" array of items,
     * each holding a "details" array. Every key at every level is mandatory.
     */
    @Override
    public HealthRecordEntity parseReservation(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        HealthRecordEntity healthRecordEntity = new HealthRecordEntity();
        healthRecordEntity.setFlag(jsonObject.getString("flag"));
        // The numeric "code" is read again here with getString; the Android org.json parser
        // converts it to text, giving "0" after a successful check.
        healthRecordEntity.setCode(jsonObject.getString("code"));
        healthRecordEntity.setMessage(jsonObject.getString("message"));
        CheckRecordEntity checkRecordEntity = new CheckRecordEntity();
        // The nested objects are read only after both checks pass, so an error reply never reaches
        // this getJSONObject.
        JSONObject object = jsonObject.getJSONObject("record");
        checkRecordEntity.setName(object.getString("name"));
        ArrayList<CheckItemEntity> checkItems = new ArrayList<CheckItemEntity>();
        JSONArray array = object.getJSONArray("records");
        for (int i = 0; i < array.length(); i++) {
            CheckItemEntity checkItemEntity = new CheckItemEntity();
            JSONObject object1 = array.getJSONObject(i);
            checkItemEntity.setHospitalName(object1.getString("hospitalName"));
            checkItemEntity.setItemDay(object1.getString("itemDay"));
            checkItemEntity.setItemName(object1.getString("itemName"));
            ArrayList<CheckDetailEntity> detailList = new ArrayList<CheckDetailEntity>();
            // The inner loop uses j so that it does not disturb the outer index. A missing
            // "details" array in any single item fails the whole reply.
            JSONArray array1 = object1.getJSONArray("details");
            for (int j = 0; j < array1.length(); j++) {
                CheckDetailEntity detailEntity = new CheckDetailEntity();
                JSONObject object2 = array1.getJSONObject(j);
                detailEntity.setDetailName(object2.getString("detailName"));
                detailEntity.setDetailNormalResult(object2.getString("detailNormalResult"));
                detailEntity.setDetailResult(object2.getString("detailResult"));
                detailEntity.setUnitCol(object2.getString("unitCol"));
                detailList.add(detailEntity);
            }
            checkItemEntity.setDetails(detailList);
            checkItems.add(checkItemEntity);
        }
        checkRecordEntity.setRecords(checkItems);
        healthRecordEntity.setRecord(checkRecordEntity);

        return healthRecordEntity;
    }

    /**
     * Same shape of reply as parseReservation: top-level flag, message and code, then "record"
     * holding a "records" array. Each record's hospitalName, itemDay, itemName, rptName and
     * rptDescrip fill one SectionDoctor.
     */
    @Override
    public DeptSection parseDoctorInfo(JSONObject jsonObject) throws OperationFailedException, JSONException {
        checkResultCode(jsonObject);
        checkFlag(jsonObject);
        DeptSection deptSection = new DeptSection();
        deptSection.setSectionId(jsonObject.getString("flag"));
        deptSection.setSectionIntro(jsonObject.getString("message"));
        deptSection.setSectionName(jsonObject.getString("code"));
        SectionDetail sectionDetail = new SectionDetail();
        // The record and its array are mandatory. An empty "records" array gives a section whose
        // doctor list is empty rather than null.
        JSONObject object = jsonObject.getJSONObject("record");
        sectionDetail.setDetailTitle(object.getString("name"));
        ArrayList<SectionDoctor> doctorsList = new ArrayList<SectionDoctor>();
        JSONArray array = object.getJSONArray("records");
        for (int i = 0; i < array.length(); i++) {
            SectionDoctor doctor = new SectionDoctor();
            JSONObject object1 = array.getJSONObject(i);
            doctor.setTitle(object1.getString("hospitalName"));
            doctor.setDoctorName(object1.getString("itemDay"));
            doctor.setDoctorId(object1.getString("itemName"));
            doctor.setAvatarUrl(object1.getString("rptName"));
            doctor.setDepartment(object1.getString("rptDescrip"));
            doctorsList.add(doctor);
        }
        sectionDetail.setDoctors(doctorsList);
        deptSection.setSectionDetail(sectionDetail);

        return deptSection;
    }
}
