package cn.org.bjca.signet.helper.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转，字段名即 JSON 键名
 */
public class JSONUtils {

	public static String Object2JSON2(Object obj) {
		return new Gson().toJson(obj);
	}

	/** 输入不是合法 JSON 时抛出 JsonSyntaxException */
	public static <T> T JSON2Object(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
