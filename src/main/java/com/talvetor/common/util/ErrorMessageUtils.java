package com.talvetor.common.util;

import org.json.JSONException;

import java.io.IOException;

/**
 * The text a screen shows for a failed request: the server's message, or what went wrong.
 */
public class ErrorMessageUtils {
    public static String getMessage(Exception e) {
        if (e instanceof IOException) {
            return "网络连接失败，请稍后重试";
        }
        if (e instanceof JSONException) {
            return "数据解析失败";
        }
        if (e.getMessage() == null || e.getMessage().length() == 0) {
            return "操作失败";
        }
        return e.getMessage();
    }
}
