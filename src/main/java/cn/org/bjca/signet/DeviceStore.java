/*
 * Persists string values in the app's default SharedPreferences, either as-is or encrypted with
 * SignetEncode and stored as Base64 text. The two pairs must be matched: a value written by
 * setCipherInfo reads back only through getCipherInfo, while getPlainInfo on that key returns the
 * Base64 ciphertext. removeLocalInfo blanks a user's mobile-suffixed keys and rewrites the
 * encrypted "&&"-joined user list. localHasCert requires all four certificate entries for an id to
 * be non-empty. Each write creates its own editor and commits it.
 */
package cn.org.bjca.signet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.org.bjca.signet.core.SignetEncode;
import cn.org.bjca.signet.helper.utils.StringUtils;

/**
 * Silences warnings from android.preference.PreferenceManager, which the Android platform has
 * deprecated.
 */
@SuppressWarnings("deprecation")
public class DeviceStore {

    /**
     * 设备级的保存一般公开信息
     * @param ctx
     * @param key
     */
    public static String getPlainInfo(Context ctx, String key){
        // Plain and cipher keys share this one default file; a key that is absent reads as an
        // empty string.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        String localValue = preferences.getString(key,new String());
        return localValue;
    }

    /**
     * 设备级的保存一般公开信息
     */
    public static void setPlainInfo(Context ctx, String key, String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning, unlike apply().
        editor.commit();
    }

    /**
     * 设备级的保存一般私密信息
     * @param ctx
     * @param key
     */
    public static String getCipherInfo(Context ctx, String key){
        // A new SignetEncode is built on every call; the symmetric key handling lives inside it.
        SignetEncode signetEncode = new SignetEncode(ctx);
        String localValue = "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        localValue = preferences.getString(key, new String());
        Log.d("DeviceStore", "key is " + key + ",localValue is:" + localValue);
        String plainValue = "";
        // When the stored value is empty, decoding is skipped and "" is returned, the same result
        // as a failed decryption, so callers cannot tell the two apart.
        if (!StringUtils.isEmpty(localValue)) {
            byte[] cipherData = StringUtils.base64Decode(localValue);
            try {
                byte[] decryptData = signetEncode.symmDecryptData(cipherData);
                // Decoded with the platform default charset, matching value.getBytes() in
                // setCipherInfo.
                plainValue = new String(decryptData);
            } catch (Exception e) {
                e.printStackTrace();
                //由于此处不再抛异常，为了让调用方知道解密有异常，将返回结果置空
                plainValue = "";
            }
        }
        return plainValue;
    }

    /**
     * 设备级的保存一般私密信息
     * @param ctx
     * @param key
     */
    public static void setCipherInfo(Context ctx, String key, String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        SignetEncode signetEncode = new SignetEncode(ctx);
        Log.d("DeviceStore", "stored key is " + key);
        // The two branches differ only in the plaintext. An empty value still writes a ciphertext,
        // so the key exists afterwards.
        if(!StringUtils.isEmpty(value)){
            byte[] plainText = value.getBytes();
            byte[] enResult = signetEncode.symmEncryptData(plainText);
            String base64Value = StringUtils.base64Encode(enResult);
            editor.putString(key, base64Value);
            editor.commit();
        }else{
            //存空串加密后的密文
            byte[] plainText = "".getBytes();
            byte[] enResult = signetEncode.symmEncryptData(plainText);
            String base64Value = StringUtils.base64Encode(enResult);
            editor.putString(key, base64Value);
            editor.commit();
        }
    }

    /**
     * 退出用户时，删除本地数据
     * @param userMobile
     * @param ctx
     */
    public static void removeLocalInfo(String userMobile, Context ctx){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor loc_editor = preferences.edit();

        // These keys are overwritten with plain "" rather than removed, so later reads return "".
        // KEY_USER_LIST is not among them; it is rewritten below.
        loc_editor.putString(BJCASignetInfo.ParamConst.KEY_NO_CERT_FLAG,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.RSA_LOGIN_CERT + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.RSA_SIGN_CERT + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.SM2_LOGIN_CERT + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.SM2_SIGN_CERT + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.KEY_ACCESS_TOKEN + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.KEY_USER_MOBILE + userMobile,"");
        loc_editor.putString(BJCASignetInfo.ParamConst.KEY_USER_NAME + userMobile,"");

        //从本地用户列表中去掉该用户
        String locUserList = getCipherInfo(ctx, BJCASignetInfo.ParamConst.KEY_USER_LIST);
        // Anything before the first "{" is dropped, which skips the leading "&&" written below. A
        // list with no "{", such as an empty one, is kept whole.
        int index = Math.max(locUserList.indexOf("{"), 0);
        String userTempList = locUserList.substring(index,locUserList.length());
        String[] userArray;
        if (userTempList.contains("&&")) {
            userArray = userTempList.split("&&");
        } else {
            userArray = new String[] {userTempList};
        }
        for (int i = 0; i < userArray.length; i++) {
            // This is a substring match: any entry whose text contains the mobile anywhere is
            // cleared, not only an exact field match.
            if(userArray[i].contains(userMobile)) {
                userArray[i] = "";
            }
        }
        // Each kept entry gets a leading "&&", so kept entries A and B become "&&A&&B". Empty
        // slots left by removal add no separator.
        String ts_userArray =  "";
        for(String s : userArray){
            if(!StringUtils.isEmpty(s)){
                ts_userArray = ts_userArray + "&&" + s;
            }
        }
        // setCipherInfo commits the list through its own editor first, then loc_editor commits the
        // blanked keys. The two key sets are disjoint, so the order does not change the final
        // content.
        setCipherInfo(ctx, BJCASignetInfo.ParamConst.KEY_USER_LIST, ts_userArray);
        loc_editor.commit();

    }

    /**
     * 根据用户id判断本地是否有证书
     * @param userId
     */
    public static boolean localHasCert(String userId, Context ctx){
        // Keys are prefix plus id with no separator, e.g. "RSA_SIGN_CERT" + "u1" gives
        // "RSA_SIGN_CERTu1". They are read as plain values, not through getCipherInfo.
        String signPathRSA = BJCASignetInfo.ParamConst.RSA_SIGN_CERT + userId;
        String signPathSM2 = BJCASignetInfo.ParamConst.SM2_SIGN_CERT + userId;
        String loginPathRSA = BJCASignetInfo.ParamConst.RSA_LOGIN_CERT + userId;
        String loginPathSM2 = BJCASignetInfo.ParamConst.SM2_LOGIN_CERT + userId;
        String signRSA = getPlainInfo(ctx, signPathRSA);
        String signSM2 = getPlainInfo(ctx, signPathSM2);
        String loginRSA = getPlainInfo(ctx, loginPathRSA);
        String loginSM2 = getPlainInfo(ctx, loginPathSM2);
        // All four must be non-empty: an id with only RSA certificates stored returns false.
        if(!StringUtils.isEmpty(signRSA) && !StringUtils.isEmpty(signSM2) && !StringUtils.isEmpty(loginRSA) && !StringUtils.isEmpty(loginSM2))
            return true;
        else
            return false;
    }
}
