/*
 * Builds the JSON request bodies used by the server client. Each method creates a new JSONObject,
 * puts the caller's values under the server's key names and returns it, with no network access and
 * no shared state. Password fields pass through PasswordCipher. The profile upload decrypts
 * locally stored values with AesUtil and the app key before sending them. Optional values such as
 * feedback contacts, sex and check codes are added only when present, so the server sees the key
 * missing rather than empty.
 */
package com.talvetor.server.client;

import android.app.Activity;

import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.server.api.ServerJsonApi;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.config.PasswordCipher;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.Gender;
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
 * Description: 构造请求json
 */
public class RequestBuilderImpl implements ServerJsonApi {

	/**
	 * Register request. The password is passed through encryptPassword, while buildLoginRequest for
	 * login uses encodePassword. Swapping them changes what the server receives.
	 */
	@Override
	public JSONObject buildRegisterRequest(String loginId, String password, String checkCode) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("loginId", loginId);
		object.put("password", PasswordCipher.encryptPassword(password));
		object.put("checkCode", checkCode);

		return object;
	}

	@Override
	public JSONObject buildCheckCodeRequest(String mobile, int type, String signature) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("mobile", mobile);
		object.put("type", type);
		object.put("signature", signature);
		return object;
	}

	@Override
	public JSONObject buildResetPasswordRequest(String mobile, String checkCode, String newPassword) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("mobile", mobile);
		object.put("checkCode", checkCode);
		// The new password goes through the same encryptPassword transform used for register and
		// modifyPassword.
		newPassword = PasswordCipher.encryptPassword(newPassword);
		object.put("password", newPassword);
		return object;
	}

	@Override
	public JSONObject buildLoginRequest(String username, String password) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("loginId", username);
		object.put("password", PasswordCipher.encodePassword(password));
		return object;
	}

	@Override
	public JSONObject buildEmptyRequest() {
		return new JSONObject();
	}

	@Override
	public JSONObject buildAddContactRequest(ContactEntity entity) throws JSONException {
		JSONObject json = new JSONObject();
		// Keys are filled from getters with different names: provinceId from getEmail, cityId from
		// getNationality, birthday from getWorkUnit, age from getRemark, and so on. Keep this
		// mapping in step with buildUpdateContactRequest. getRelation() and getGender() must be
		// non-null or getValue() throws.
		json.put("name", entity.getName()).put("cardNo", entity.getCardNo()).put("mobile", entity.getMobile()).put("provinceId", entity.getEmail())
				.put("cityId", entity.getNationality()).put("areaId", entity.getContactAddress()).put("address", entity.getOccupation())
				.put("relation", entity.getRelation().getValue()).put("birthday", entity.getWorkUnit()).put("sex", entity.getGender().getValue())
				.put("age", entity.getRemark()).put("healthCard", entity.getInsuranceNo()).put("isDefault", entity.getStatus());
		return json;
	}

	@Override
	public JSONObject buildModifyPasswordRequest(String oldPassword, String password) throws JSONException {
		JSONObject object = new JSONObject();
		// Both the old and the new password are encrypted the same way, so the server compares
		// like with like.
		oldPassword = PasswordCipher.encryptPassword(oldPassword);
		password = PasswordCipher.encryptPassword(password);
		object.put("oldPwd", oldPassword);
		object.put("newPwd", password);
		return object;
	}

	@Override
	public JSONObject buildFeedbackRequest(String content, String contact, String email) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("content", content);
		// A null or empty contact or email leaves the key out entirely instead of sending "".
		if (contact != null && contact.length() > 0) {
			object.put("mobile", contact);
		}
		if (email != null && email.length() > 0) {
			object.put("email", email);
		}
		return object;
	}

	@Override
	public JSONObject buildUploadRequest(Activity activity, PersonalInfo info, String flag) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		JSONObject object = new JSONObject();
		// The stored nickName holds the encrypted mobile. It is decrypted with the app key from
		// the activity and skipped when empty.
		if (!DeviceUtils.isEmpty(info.getNickName())) {
			object.put("mobile", AesUtil.decrypt("utf-8", info.getNickName(), AppKeyProvider.getAppKey(activity)));
		}
		// The profile's email value is what is sent as "name".
		object.put("name", info.getEmail());
		// An empty stored userName falls back to the phone value as is. Otherwise the stored value
		// is decrypted with the app key.
		if (DeviceUtils.isEmpty(info.getUserName())) {
			object.put("identityNo", info.getPhone());
		} else {
			object.put("identityNo", AesUtil.decrypt("utf-8", info.getUserName(), AppKeyProvider.getAppKey(activity)));
		}
		// Age is used as the sex code: only 1 or 2 are sent. For example, 0 or 30 leaves "sex"
		// out.
		int age = info.getAge();
		if (age > 0 && age < 3) {
			object.put("sex", age);
		}

		// "".endsWith(flag) is true only for an empty flag. So "123456" is added as checkCode,
		// while null or "" is not.
		if (flag != null && !"".endsWith(flag)) {
			object.put("checkCode", flag);
		}
		return object;
	}

	@Override
	public JSONObject buildUpdateContactRequest(ContactEntity entity) throws JSONException {

		JSONObject json = new JSONObject();
		// Unlike buildAddContactRequest, only id, mobile, isDefault, sex and birthday are written
		// here.
		json.put("id", entity.getId()).put("mobile", entity.getMobile()).put("isDefault", entity.getStatus());

		// MALE maps to 1 and FEMALE to 2. Any other gender, including null, leaves "sex" out, and
		// == comparison cannot throw on null.
		if (entity.getGender() == Gender.MALE) {
			json.put("sex", 1);
		} else if (entity.getGender() == Gender.FEMALE) {
			json.put("sex", 2);
		}

		// birthday is read from getWorkUnit, the same mapping used in buildAddContactRequest.
		json.put("birthday", entity.getWorkUnit());

		return json;
	}

	@Override
	public JSONObject buildIdRequest(String id) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("id", id);
		return object;
	}

	@Override
	public JSONObject buildOrderDetailRequest(String orderId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("orderNo", orderId);
		return object;
	}

	@Override
	public JSONObject buildCancelOrderRequest(String orderNo, String signature) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("orderNo", orderNo);
		object.put("signature", signature);
		return object;
	}

	@Override
	public JSONObject buildContactByIdRequest(String contactId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("id", contactId);
		return object;
	}

	@Override
	public JSONObject buildPageRequest(int pageNo, int pageSize) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("pageNo", pageNo);
		object.put("pageSize", pageSize);
		return object;
	}

	@Override
	public JSONObject buildArticleRequest(String consult, int pageNo, int pageSize) throws JSONException {
		JSONObject object = new JSONObject();
		// Only the article id is written into the body.
		object.put("articleId", consult);
		return object;
	}

	@Override
	public JSONObject buildSymptomListRequest(String organId, int gender, int age) throws JSONException {
		JSONObject object = new JSONObject();
		// Gender is sent as the raw int taken from the organ.
		object.put("partId", organId);
		object.put("gender", gender);
		return object;
	}

}
