package com.unionpay.healthplugin.request;

/**
 * 清除健康卡请求参数(无字段)
 */
public class ClearHealthCardRequestParams {
}
