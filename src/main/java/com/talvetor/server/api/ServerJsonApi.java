package com.talvetor.server.api;

import android.app.Activity;

import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.PersonalInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies as JSONObject. Every builder except buildEmptyRequest declares
 * JSONException.
 */
public interface ServerJsonApi {
    JSONObject buildPageRequest(int inPatientId, int kaType)
            throws JSONException;

    /**
     * 构造空的请求
     */
    JSONObject buildEmptyRequest();

    JSONObject buildIdRequest(String patientId) throws JSONException;

    JSONObject buildPagedQuery(String inKey, int rId, int size)
            throws JSONException;

    /**
     * 构建一个request获取配置项信息
     */
    JSONObject buildSettingRequest(String key, int type, String data) throws JSONException;

    JSONObject buildPairRequest(String inInsVn,
                                       String inVineno) throws JSONException;

    /**
     * Takes three strings where buildPairRequest takes two.
     */
    JSONObject buildTripleRequest(String inInsVn, String inVineno, String inVineno2) throws JSONException;

    /**
     * 删除联系人
     */
    JSONObject buildRemoveContactRequest(ContactEntity contact)
            throws JSONException;

    JSONObject buildDetailRequest(String patientId) throws JSONException;

    /**
     * 构造发送信息的请求
     */
    JSONObject buildValueRequest(String key, String value)
            throws JSONException;

    /**
     * Argument order is old value, key, new value, the same order as ServerApi.updateValue.
     */
    JSONObject buildUpdateRequest(String oldValue, String key, String newValue) throws JSONException;

    JSONObject buildSubmitRequest(String inKey, String inIv,
                                         String inData) throws JSONException;

    /**
     * 获取分页
     */
    public JSONObject buildListRequest(String type, int page,
                                              int size) throws JSONException ;

    /**
     * The only builder that takes an Activity and declares encoding and cipher exceptions.
     * ServerApi.uploadPersonalInfo declares the same set.
     */
    JSONObject buildUploadRequest(Activity activity, PersonalInfo personalInfo, String idpic) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException;

    /**
     * 构造获取症状信息的request
     */
    JSONObject buildQueryRequest(String fsId) throws JSONException;

    /**
     * 构造添加联系人消息
     */
    JSONObject buildAddContactRequest(ContactEntity contact)
            throws JSONException ;

    JSONObject buildLookupRequest(String inFsId, String msgId) throws JSONException;
}
