/*
 * Declares builders of JSONObject request bodies, the type HttpRequester.postJson takes as its
 * body. Several take exactly the arguments of a ServerApi call, such as login, register,
 * cancelOrder and submitFeedback. All but buildEmptyRequest declare JSONException, which
 * org.json's put methods can throw.
 */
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

public interface ServerJsonApi {
    /**
     * Takes only the page number and size, with no state, unlike ServerApi.getOrderList.
     */
    JSONObject buildPageRequest(int pageNo, int pageSize)
            throws JSONException;

    /**
     * 构造空的请求
     */
    JSONObject buildEmptyRequest();

    /**
     * Builds a body from a single id string. buildContactByIdRequest and buildOrderDetailRequest
     * also take one string.
     */
    JSONObject buildIdRequest(String id) throws JSONException;

    /**
     * The organ is given as an id string, with gender and age as ints.
     */
    JSONObject buildSymptomListRequest(String organId, int gender, int age)
            throws JSONException;

    /**
     * 构建获取验证码的request
     */
    JSONObject buildCheckCodeRequest(String mobile, int type, String signature) throws JSONException;

    /**
     * Takes the same loginId and password as ServerApi.login.
     */
    JSONObject buildLoginRequest(String loginId,
                                       String password) throws JSONException;

    /**
     * Takes three strings where buildLoginRequest takes two.
     */
    JSONObject buildRegisterRequest(String loginId, String password, String checkCode) throws JSONException;

    /**
     * 修改联系人
     */
    JSONObject buildUpdateContactRequest(ContactEntity contact)
            throws JSONException;

    JSONObject buildOrderDetailRequest(String orderNo) throws JSONException;

    /**
     * 构造修改密码的请求
     */
    JSONObject buildModifyPasswordRequest(String oldPassword, String newPassword)
            throws JSONException;

    /**
     * Argument order is mobile, check code, new password, the same order as ServerApi.resetPassword.
     */
    JSONObject buildResetPasswordRequest(String mobile, String checkCode, String newPassword) throws JSONException;

    JSONObject buildFeedbackRequest(String content, String mobile,
                                         String email) throws JSONException;

    /**
     * 获取文章
     */
    public JSONObject buildArticleRequest(String articleId, int pageNo,
                                              int pageSize) throws JSONException ;

    /**
     * This is the only builder that needs an Activity. It declares the crypto and encoding
     * exceptions, so building it can fail for reasons other than JSON.
     */
    JSONObject buildUploadRequest(Activity activity, PersonalInfo personalInfo, String idpic) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException;

    /**
     * 构造按id获取联系人的request
     */
    JSONObject buildContactByIdRequest(String contactId) throws JSONException;

    /**
     * 构造添加联系人消息
     */
    JSONObject buildAddContactRequest(ContactEntity contact)
            throws JSONException ;

    /**
     * Carries the same signature string that ServerApi.cancelOrder receives.
     */
    JSONObject buildCancelOrderRequest(String orderNo, String signature) throws JSONException;
}
