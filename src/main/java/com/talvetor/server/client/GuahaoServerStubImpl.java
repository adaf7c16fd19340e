/*
 * Implements the server API as a thin client layer. Most calls first re-read the base URL config
 * if ApiUrls reports it empty, build a JSON body (through the injected request builder or inline),
 * post it through the shared HttpRequester to a URL taken from ApiUrls, and pass the JSON reply to
 * the injected response parser. The parser either returns an entity or only checks the reply. The
 * URL config is read from an XML resource in the constructor. Login state (token, user id, user
 * name) and the hospital id are stored on the requester, so they apply to every later request. The
 * boolean passed to postJson is chosen per endpoint.
 */
package com.talvetor.server.client;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ResponseParser;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.api.ServerJsonApi;
import com.talvetor.server.config.ApiUrls;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.config.PasswordCipher;
import com.talvetor.server.config.UrlDataParser;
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
import com.talvetor.server.entity.UrlData;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.exception.OperationFailedException;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton, so every caller shares one HttpRequester. The state that login stores on it at
 * login applies to every later request until refresh or setHospitalId changes it.
 */
@Singleton
public class GuahaoServerStubImpl implements ServerApi {
	/**
	 * Shared requester that sends every request. It holds the login state written by login,
	 * cleared by refresh, and the hospital id set by setHospitalId.
	 */
	@Inject
	public HttpRequester client;
	/**
	 * Turns reply JSON into entities. The handle*Response and applyStatus calls here are made only
	 * for their checks; nothing they might return is used.
	 */
	@Inject
	private ResponseParser resultHandler;
	/**
	 * Builds the request bodies for the endpoints that do not assemble their JSON inline.
	 */
	@Inject
	private ServerJsonApi requestBuilder;
	/**
	 * Read only in fetchUserInfo, where it is cast to PalmHospitalApplication to reach the cached
	 * PersonalInfo.
	 */
	@Inject
	private Application application;

	public GuahaoServerStubImpl() {
		initServerUrl();
	}

	/**
	 * 设置服务器url
	 */
	private void initServerUrl() {

		// Loaded from the classpath path /assets/url.xml with getResourceAsStream, not through the
		// Android AssetManager.
		InputStream is = this.getClass().getResourceAsStream("/assets/url.xml");
		UrlData data = null;
		try {
			data = UrlDataParser.parseUrlData(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Mode defaults to debug. Only the exact string "release" selects release: "debug", "",
		// null, "Release" or "prod" all leave isDebug true.
		String tag = data.getMode();
		boolean isDebug = true;
		if (tag != null && !tag.equals("")) {
			if (tag.equals("debug") || tag.equals("release")) {
				if (tag.equals("debug")) {
					isDebug = true;
				} else {
					isDebug = false;
				}
			}
		}
		// Both URLs are handed over together with the flag. Re-running this method later replaces
		// them and the mode.
		ApiUrls.configure(data.getDebugUrl(), data.getReleaseUrl(), isDebug);
		Log.e("GuahaoServerStubImpl", "setServerUrl(): Debug: " + data.getDebugUrl() + "Release: " + data.getReleaseUrl()
				+ "Mode: " + isDebug);
	}

	/**
	 * ApiUrls中地址为空时重新读取一遍url.xml
	 */
	private void reloadServerUrlIfNeeded() {
		// When the base URL is empty, the whole file is parsed again, not only the URL.
		if (ApiUrls.isBaseUrlEmpty()) {
			initServerUrl();
		}
	}

	@Override
	public void register(String loginId, String password, String checkCode) throws OperationFailedException, JSONException {
		// register, sendCheckCode and resetPassword post with the flag false. The password change
		// and profile calls below post with it true.
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildRegisterRequest(loginId, password, checkCode);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getRegisterUrl(), requestJson, false);
		resultHandler.handleAddResponse(resultJsonObj);
	}

	@Override
	public void sendCheckCode(String mobile, int type, String signature) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildCheckCodeRequest(mobile, type, signature);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getCheckCodeUrl(), requestJson, false);
		resultHandler.handleRemoveResponse(resultJsonObj);
	}

	@Override
	public void resetPassword(String mobile, String checkCode, String password) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildResetPasswordRequest(mobile, checkCode, password);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getFindPasswordUrl(), requestJson, false);
		resultHandler.handleDeleteResponse(resultJsonObj);
	}

	@Override
	public void modifyPassword(String oldPassword, String newPassword) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildModifyPasswordRequest(oldPassword, newPassword);
		// The old and new passwords are both run through encryptPassword by the builder before
		// they are posted.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getModifyPasswordUrl(), requestJson, true);
		resultHandler.handleSettingResponse(resultJsonObj);
	}

	@Override
	public void login(String loginId, String password) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildLoginRequest(loginId, password);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getLoginUrl(), requestJson, false);
		resultHandler.handleSubmitResponse(resultJsonObj); // 在登陆接口中,使用的是resultHandler.handleSubmitResponse
		// 保存登录返回的状态
		client.setAuthentication(resultJsonObj.getString("authentication"));
		client.setUserId(loginId);
		// The stored user name comes from the reply's "userId" field, while the stored user id is
		// the loginId typed in.
		client.setUserName(resultJsonObj.optString("userId"));
		// Persists the values only after all three have been set on the requester.
		client.saveUserData();
	}

	@Override
	public VersionInfo getVersionInfo() throws JSONException {
		reloadServerUrlIfNeeded();
		// Sent with an empty body and the flag false.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getVersionUrl(), new JSONObject(), false);
		return resultHandler.parseVersionInfo(resultJsonObj);
	}

	@Override
	public PersonalInfo getPersonalInfo(int page, int size) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// The body is fixed: showModifyDesc and showRealNameVerify are both set to 1.
		JSONObject requestJson = new JSONObject().put("showModifyDesc", 1).put("showRealNameVerify", 1);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getProfileUrl(), requestJson, true);
		return resultHandler.parsePersonalInfo(resultJsonObj);
	}

	@Override
	public void uploadPersonalInfo(Activity activity, PersonalInfo personalInfo, String checkCode) throws OperationFailedException,
			UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, JSONException {
		reloadServerUrlIfNeeded();
		// The builder decrypts stored profile fields with the activity's app key, which is where
		// the crypto exceptions come from.
		JSONObject requestJson = requestBuilder.buildUploadRequest(activity, personalInfo, checkCode);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getUpdateProfileUrl(), requestJson, true);
		resultHandler.handleClearResponse(resultJsonObj);
	}

	@Override
	public void cancelOrder(String orderNo, String signature) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildCancelOrderRequest(orderNo, signature);
		// The signature is sent next to the order number in the cancel request.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getCancelOrderUrl(), requestJson, true);
		resultHandler.handlePairResponse(resultJsonObj);
	}

	@Override
	public AppointmentOrder getAppointmentOrder(String orderNo) throws OperationFailedException, ParseException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildOrderDetailRequest(orderNo);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getOrderDetailUrl(), requestJson, true);
		return resultHandler.parseAppointmentOrder(resultJsonObj);
	}

	@Override
	public void refresh() {
		// Logs the client out: the token, user id and user name saved at login are cleared; the
		// hospital id stays.
		client.logout();
	}

	@Override
	public HospitalDetailEntity getHospitalDetail() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildEmptyRequest();
		// An empty body is enough; the requester supplies whatever context it carries, such as the
		// hospital id.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getHospitalDetailUrl(), requestJson, false);
		return resultHandler.parseHospitalDetail(resultJsonObj);
	}

	@Override
	public void submitFeedback(String content, String mobile, String email) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildFeedbackRequest(content, mobile, email);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getFeedbackUrl(), requestJson, false);
		resultHandler.handleUploadResponse(resultJsonObj);
	}

	@Override
	public List<ContactEntity> getContacts() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// Empty body; which contacts come back depends on the login state carried by the
		// requester.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getPatientListUrl(), new JSONObject(), true);
		return resultHandler.parseContactList(resultJsonObj);
	}

	@Override
	public ContactEntity getContactById(String id) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildContactByIdRequest(id);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getPatientByIdUrl(), requestJson, true);
		return resultHandler.parseContact(resultJsonObj);
	}

	@Override
	public void addContact(ContactEntity contactEntity) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildAddContactRequest(contactEntity);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getAddPatientUrl(), requestJson, true);
		resultHandler.handleMarkResponse(resultJsonObj);
	}

	@Override
	public void updateContact(ContactEntity contactEntity) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildUpdateContactRequest(contactEntity);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getUpdatePatientUrl(), requestJson, true);
		resultHandler.handleSaveResponse(resultJsonObj);
	}

	@Override
	public void deleteContact(String id) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildIdRequest(id);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getDeletePatientUrl(), requestJson, true);
		// The id is wrapped as {"id": id} by buildIdRequest.
		resultHandler.handleQueryResponse(resultJsonObj);
	}

	@Override
	public boolean isLoggedIn() {
		// Login state lives only in the requester, so this reflects the latest login or refresh.
		return client.isLoggedIn();
	}

	/**
	 * 获取全部局部
	 */
	@Override
	public List<OrganEntity> getOrgans() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// Empty body, posted with the flag false like the other symptom-checker calls.
		JSONObject resultJsonObj = client.postJson(ApiUrls.getBodyListUrl(), new JSONObject(), false);
		return resultHandler.parseOrgans(resultJsonObj);
	}

	/**
	 * 获取局部的症状列表
	 */
	@Override
	public List<SymptomEntity> getSymptomsByOrgan(OrganEntity organ) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// The 0 passed as age is not written by buildSymptomListRequest; only partId and gender reach the
		// server.
		JSONObject requestJson = requestBuilder.buildSymptomListRequest(organ.getPartId(), organ.getGender(), 0);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getSymptomListUrl(), requestJson, false);
		return resultHandler.parseSymptoms(resultJsonObj);
	}

	/**
	 * 根据症状获取诊断结果
	 */
	@Override
	public DiagnoseEntity diagnoseBySymptom(SymptomEntity symptom, String hospitalId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = new JSONObject();
		// Reads the public symptomUuid field directly; the hospital id comes from the argument,
		// not from the requester.
		requestJson.put("symptomUuid", symptom.symptomUuid);
		requestJson.put("hospitalId", hospitalId);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getDiagnoseUrl(), requestJson, false);
		return resultHandler.parseDiagnose(resultJsonObj);
	}

	/**
	 * 保存症状选择
	 */
	@Override
	public DiagnoseEntity saveDiagnose(DiagnoseEntity diagnose, String hospitalId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = new JSONObject();
		requestJson.put("diagnoseUuid", diagnose.diagnoseUuid);
		// Sends the diagnose's selected flag as "isSelect". The reply is parsed the same way as in
		// diagnoseBySymptom.
		requestJson.put("isSelect", diagnose.selected);
		requestJson.put("hospitalId", hospitalId);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getChooseDiagnoseUrl(), requestJson, false);
		return resultHandler.parseDiagnose(resultJsonObj);
	}

	/**
	 * 提交咨询
	 */
	@Override
	public AdviceListEntity getNewsList(AdviceListEntity consult) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// Only pageNo and pageSize are taken from the passed entity to build the body.
		JSONObject requestJson = requestBuilder.buildPageRequest(consult.pageNo, consult.pageSize);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getNewsListUrl(), requestJson, false);
		return resultHandler.parseConsult(resultJsonObj);
	}

	/**
	 * 医院文章与列表
	 */
	@Override
	public AdviceEntity getArticle(AdviceEntity advice, int pageNo, int pageSize) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject requestJson = requestBuilder.buildArticleRequest(advice.articleId, pageNo, pageSize);
		JSONObject resultJsonObj = client.postJson(ApiUrls.getArticleUrl(), requestJson, false);
		return resultHandler.parseAdvice(resultJsonObj);
	}

	/**
	 * 清除headers信息
	 */
	@Override
	public void setHospitalId(String key) {
		// Only forwards to the requester; the id stays there for later requests.
		client.setHospitalId(key);
	}

	/**
	 * 上传图片
	 */
	@Override
	public boolean uploadFile(File filePath) throws OperationFailedException, JSONException {
		MultipartEntity multipart_entity = new MultipartEntity();
		multipart_entity.addPart("upload", new FileBody(filePath, "image/*"));
		JSONObject resultJsonObj = client.postEntity(ApiUrls.getUploadHeadImageUrl(), multipart_entity, true);
		return resultHandler.parseBoolean(resultJsonObj);
	}

	/**
	 * 预约挂号单列表
	 */
	@Override
	public PageEntity<AppointmentEntity> getOrderList(int pageNo, int pageSize, int tabIndex) throws OperationFailedException, JSONException {

		JSONObject requestJson = new JSONObject();
		requestJson.put("pageNo", pageNo).put("pageSize", pageSize);

		// A negative tabIndex sends no "state" filter. For example, -1 sends only pageNo and
		// pageSize, while 2 adds "state": 2.
		if (tabIndex >= 0) {
			requestJson.put("state", tabIndex);
		}

		JSONObject json = client.postJson(ApiUrls.getOrderListUrl(), requestJson, true);
		return resultHandler.parsePagedItems(json);
	}
	
	@Override
	public List<JiuZhenKaEntity> getJiuZhenKaList(String hospitalCode,long patientId)throws OperationFailedException, JSONException{
	   JSONObject requestJson = new JSONObject();
	    // The body holds only patientId. synchronizeJiuZhenKa sends the same patient plus
	    // hospitalId, and both replies are parsed by parseJiuZhenKaList.
	    requestJson.put("patientId", patientId);
	    JSONObject json = client.postJson(ApiUrls.getCardListUrl(), requestJson, true);
	    return resultHandler.parseJiuZhenKaList(json);
	}
	
	@Override
	public List<JiuZhenKaEntity> synchronizeJiuZhenKa(String hospitalCode ,long patientId) throws OperationFailedException, JSONException {
		JSONObject requestJson = new JSONObject();
		requestJson.put("hospitalId", hospitalCode);
		requestJson.put("patientId", patientId);
		JSONObject json = client.postJson(ApiUrls.getCardSynchronizeUrl(), requestJson, true);
		return resultHandler.parseJiuZhenKaList(json);
		
	}
	/**
	 * 获得验证码
	 */
	@Override
	public void verifyCheckCode(String mobile, String flag, int type) throws OperationFailedException, JSONException {
		JSONObject requestJson = new JSONObject();
		// The flag parameter carries the code the user entered and is sent as "checkCode".
		requestJson.put("mobile", mobile).put("checkCode", flag).put("type", type);

		JSONObject json = client.postJson(ApiUrls.getVerifyCodeUrl(), requestJson, false);
		resultHandler.handleUpdateResponse(json);
	}

	/**
	 * 根据类型获取医院文章内容
	 */
	@Override
	public String getHospitalArticle(int type) throws OperationFailedException, JSONException {

		JSONObject reqObject = new JSONObject();
		reqObject.put("type", type);

		JSONObject json = client.postJson(ApiUrls.getHospitalArticleUrl(), reqObject, false);
		return resultHandler.parseString(json);
	}

	/**
	 * 疾病调查列表
	 */
	@Override
	public SurveyEntity getSurvey(String hospitalId, int category) throws OperationFailedException, JSONException {
		// Paging is fixed at offset 0 and size 10, so at most the first ten survey items are
		// requested for the category.
		JSONObject json = new JSONObject().put("hospitalId", hospitalId).put("category", category).put("offset", 0).put("size", 10);
		JSONObject result = client.postJson(ApiUrls.getExtendUrls(), json, false);
		return resultHandler.parseSurvey(result);
	}

	/**
	 * 修改信息(昵称,身份证)
	 */
	@Override
	public void updateNameAndIdentityNo(String nickName, String userName) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		reqObject.put("name", nickName).put("identityNo", userName);
		// Posts to the same update-profile URL as uploadPersonalInfo. nickName goes out as "name"
		// and userName as "identityNo".
		JSONObject result = client.postJson(ApiUrls.getUpdateProfileUrl(), reqObject, true);
		resultHandler.applyStatus(result);
	}

	/**
	 * 提交手机号与验证码
	 */
	@Override
	public void updateMobile(String mobile, String checkCode) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// The second argument is sent as the check code, and this goes to the same update-profile
		// URL as uploadPersonalInfo and updateNameAndIdentityNo.
		reqObject.put("mobile", mobile).put("checkCode", checkCode);
		JSONObject result = client.postJson(ApiUrls.getUpdateProfileUrl(), reqObject, true);
		resultHandler.applyStatus(result);
	}

	/**
	 * 根据类型获取h5页面的相关url
	 */
	@Override
	public String getH5Url(int type) throws JSONException {
		reloadServerUrlIfNeeded();
		String url = "";
		JSONObject reqObject = new JSONObject();
		reqObject.put("type", type);
		JSONObject result = client.postJson(ApiUrls.getH5Url(), reqObject, false);
		// No response-parser check runs here. optString yields "" when "url" is missing, so
		// callers get an empty string rather than null.
		url = result.optString("url");
		return url;
	}

	/**
	 * 根据patientId获取详情
	 * 
	 * @throws JSONException
	 */
	@Override
	public DeptGroup getHealthCardDetail(String patientId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		reqObject.put("patientId", patientId);
		// The patientId string is posted, and the reply is parsed with parseExpertInfo into a
		// DeptGroup.
		JSONObject result = client.postJson(ApiUrls.getHealthCardDetailUrl(), reqObject, true);
		return resultHandler.parseExpertInfo(result);
	}

	/**
	 * 提交银行卡信息
	 * 
	 * @throws JSONException
	 */
	@Override
	public BankCardEntity unbindBankCard(String bankName, String bankNo, String userPatientId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// bankName is sent under "bankCode" and bankNo under "bankCardNo". The reply is parsed by
		// parseRegistration.
		reqObject.put("bankCode", bankName);
		reqObject.put("bankCardNo", bankNo);
		reqObject.put("userPatientId", userPatientId);
		JSONObject result = client.postJson(ApiUrls.getUnbindBankCardUrl(), reqObject, true);
		return resultHandler.parseRegistration(result);
	}

	@Override
	public PatientListEntity getPatientList() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// Empty body; the patient list depends only on the requester's login state.
		JSONObject result = client.postJson(ApiUrls.getPatientListJsUrl(), reqObject, true);
		return resultHandler.parsePatientList(result);
	}

	@Override
	public HealthRecordEntity getTestRecords(String patientId, String recordId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// The posted body is empty, and the reply is parsed with parseReservation.
		JSONObject result = client.postJson(ApiUrls.getTestUrl(), reqObject, true);
		return resultHandler.parseReservation(result);
	}

	@Override
	public DeptSection getExamineRecords(String patientId, String docId) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// The posted body is empty, and the reply is parsed with parseDoctorInfo into a
		// DeptSection.
		JSONObject result = client.postJson(ApiUrls.getExamineUrl(), reqObject, true);
		return resultHandler.parseDoctorInfo(result);
	}

	/**
	 * 获取身份信息并更新本地的PersonalInfo
	 * 
	 * @param mobile
	 * @throws JSONException
	 */
	@Override
	public void fetchUserInfo(String mobile) throws JSONException {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// The mobile goes through PasswordCipher before being sent as "userKey"; the same
		// transform is used in verifyRealName.
		reqObject.put("userKey", PasswordCipher.encryptPassword(mobile));

		JSONObject result = client.postJson(ApiUrls.getUserInfoUrl(), reqObject, true);

		// The cast requires the injected Application to be a PalmHospitalApplication; any other
		// type throws ClassCastException.
		PalmHospitalApplication app = (PalmHospitalApplication) application;
		PersonalInfo info = app.getPersonalInfo();
		// Reply fields are mapped crosswise: certNo goes to userName, mobile to nickName, and
		// userName to signature. optString stores "" for any missing key.
		info.setUserName(result.optString("certNo"));
		info.setNickName(result.optString("mobile"));
		info.setSignature(result.optString("userName"));
		((PalmHospitalApplication) application).setPersonalInfo(info);
	}

	/**
	 * 提交身份信息，返回code为66时抛出带message的异常
	 * 
	 * @throws JSONException
	 */
	@Override
	public String verifyRealName(String mobile, String nickname, String userNumber) throws Exception {
		reloadServerUrlIfNeeded();
		JSONObject reqObject = new JSONObject();
		// userKey uses the same PasswordCipher transform as fetchUserInfo. The name and
		// certificate number are AES-encrypted in UTF-8 with the mobile passed as the third
		// argument.
		reqObject.put("userKey", PasswordCipher.encryptPassword(mobile));
		reqObject.put("userName", AesUtil.encrypt("utf-8", nickname, mobile));
		reqObject.put("certNo", AesUtil.encrypt("utf-8", userNumber, mobile));
		JSONObject result = client.postJson(ApiUrls.getUpdateVertifyInfoUrl(), reqObject, true);
		// optString turns a numeric code into text as well, so both 66 and "66" throw. Any other
		// code, for example 0, returns the message, or "" if there is none.
		if (result.optString("code").equals("66")) {
			throw new Exception(result.optString("message"));
		} else {
			return result.optString("message");
		}

	}

	@Override
	public String getPatchConfig() {
		String url = "";
		// Skips the URL reload and the response parser and returns the whole reply object as JSON
		// text.
		url = client.postJson(ApiUrls.getPatchConfigUrl(), new JSONObject(), false).toString();
		return url;
	}

}
