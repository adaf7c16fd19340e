/*
 * Package-private persistence in three private SharedPreferences files: a bind flag, the user
 * record (msspId, alias, stamp picture and value), and the last app id used to initialise the SDK.
 * Every write uses commit, so it completes synchronously and its boolean result reports success.
 * Reads fall back to false or null when a key is missing.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.org.bjca.sdk.core.entity.UserEntity;

/**
 * 数据存储
 */
final class DataStoreManager {

	// 绑定信息
	private static final String BIND_FILE = "bind_file";

	private static final String IS_BIND_SUCCESS = "isBindSuccess";

	public static void setBind(Context c, boolean isBind) {
		Editor edit = c.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE)
				.edit();
		edit.putBoolean(IS_BIND_SUCCESS, isBind);
		edit.commit();
	}

	public static boolean isBind(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(BIND_FILE,
				Context.MODE_PRIVATE);
		// Defaults to false, so a device that never bound, or whose file was cleared, reads as
		// unbound.
		return sharedPreferences.getBoolean(IS_BIND_SUCCESS, false);
	}

	public static boolean clearBind(Context c) {
		Editor edit = c.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE)
				.edit();
		// Empties the bind file, whose only key written here is the bind flag.
		edit.clear();
		return edit.commit();
	}

	/** ============= 用户信息 ================ */
	private static final String USER_FILE = "user_file";

	private static final String MSSP_ID = "msspId";

	private static final String ALIAS = "alias";

	private static final String STAMP_PIC = "stampPic";

	private static final String STAMP_VALUE = "stampValue";

	public static boolean setStamp(Context c, String stampPic, String stampValue) {
		// Reads the stored user and writes it back with the new stamp fields, so msspId and alias
		// are kept.
		UserEntity entity = getUser(c);
		if (entity == null) {
			return false;
		}
		entity.setStampValue(stampValue);
		entity.setStampPic(stampPic);
		return setUser(c, entity);
	}

	public static String getStampPic(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(USER_FILE,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(STAMP_PIC, null);
	}

	public static String getStampValue(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(USER_FILE,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(STAMP_VALUE, null);
	}

	public static boolean setUser(Context c, UserEntity entity) {

		if (entity == null) {
			throw new NullPointerException("UserEntity can not be null!");
		}

		Editor edit = c.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)
				.edit();
		// The first commit wipes the file, so any field that is null in the entity leaves no stale
		// value behind; the puts then go into a second commit, and only that commit's result is
		// returned.
		edit.clear().commit();
		edit.putString(MSSP_ID, entity.getMsspId());
		edit.putString(ALIAS, entity.getAlias());
		edit.putString(STAMP_PIC, entity.getStampPic());
		edit.putString(STAMP_VALUE, entity.getStampValue());
		return edit.commit();
	}

	public static UserEntity getUser(Context c) {

		// Always returns a new entity and never null; with nothing stored, all four fields are
		// null.
		UserEntity entity = new UserEntity();

		SharedPreferences sharedPreferences = c.getSharedPreferences(USER_FILE,
				Context.MODE_PRIVATE);
		String msspId = sharedPreferences.getString(MSSP_ID, null);
		String alias = sharedPreferences.getString(ALIAS, null);
		String stampPic = sharedPreferences.getString(STAMP_PIC, null);
		String stampValue = sharedPreferences.getString(STAMP_VALUE, null);
		entity.setMsspId(msspId);
		entity.setAlias(alias);
		entity.setStampPic(stampPic);
		entity.setStampValue(stampValue);
		return entity;
	}

	protected static boolean clearUser(Context c) {
		Editor edit = c.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)
				.edit();
		// Clears only the user file; the bind flag and the app id stay stored.
		return edit.clear().commit();
	}

	public static String getMsspId(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(MSSP_ID, null);
	}

	/**
	 * 决定SignetSDKInstance的初始化，记录前一次的appId
	 */
	private static final String APP_RECORD_FILE = "app_record_file";

	private static final String APPID_INFO = "appIdInfo";

	public static String getAppId(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(APPID_INFO, null);
	}

	/**
	 * Passing a null appId to putString removes the key, so getAppId then returns null.
	 */
	public static void saveAppId(Context c, String appId) {
		Editor edit = c.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE).edit();
		edit.putString(APPID_INFO, appId);
		edit.commit();
	}
}
