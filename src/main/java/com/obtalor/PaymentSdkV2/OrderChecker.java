/*
 * Calls back synchronously with the unchanged code and ignores the order fields.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.sdk.inf.GAction;

/**
 * 支付结果校验，每个结果回调一次；没有校验服务时原样返回
 */
public class OrderChecker {

    public static void doCheck(int code, int chargeId, String orderId, String platform, GAction<Integer> cb) {
        cb.onResult(code);
    }
}
