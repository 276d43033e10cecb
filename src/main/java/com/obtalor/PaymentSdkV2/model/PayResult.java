/*
 * Mutable result of one payment, passed to PlatformAdapter.onPayResult; setMessage is its only
 * accessor.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * 支付结果：code 1 成功，2 失败，4 取消
 */
public class PayResult {
    public int chargeId;
    public int code;
    public float price;
    public String platform;
    public String orderId;
    public String message;
    public Object extra;

    public void setMessage(String message) {
        this.message = message;
    }
}
