package com.obtalor.PaymentSdkV2.Logic;

/**
 * 渠道回调：计费 100 成功 / 101 失败 / 102 取消；退出 100 直接退出 / 103 弹确认框
 */
public interface PaymentCallback {
    void onCallback(int code, String msg, Object extra);
}
