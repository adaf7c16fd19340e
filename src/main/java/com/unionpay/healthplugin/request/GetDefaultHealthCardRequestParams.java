package com.unionpay.healthplugin.request;

/**
 * 获取默认健康卡请求参数(无字段)
 */
public class GetDefaultHealthCardRequestParams {
}
