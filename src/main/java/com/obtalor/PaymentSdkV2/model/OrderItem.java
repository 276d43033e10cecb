/*
 * Plain holder passed to PlatformAdapter.onStartPay and doCharge.
 */
package com.obtalor.PaymentSdkV2.model;

import org.json.JSONObject;

/**
 * 服务器下单结果，orderJson 为完整的下单回复
 */
public class OrderItem {
    public String orderId;
    public JSONObject orderJson;
}
