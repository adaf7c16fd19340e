package com.unionpay.healthplugin.request;

/**
 * 获取健康卡列表请求参数(无字段)
 */
public class GetHealthCardListReqeustParams {
}
