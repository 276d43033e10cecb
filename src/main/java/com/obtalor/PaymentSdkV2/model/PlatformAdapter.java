/*
 * Base class for payment channel adapters. PlatformManager creates a subclass by reflection and
 * calls the package-private init with the platform name and its config block. Subclasses override
 * only the hooks their channel supports. Only doCharge is abstract; every other method reports no
 * capability, lets the request through, or answers its callback at once with an empty result.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 支付渠道适配器，每个渠道一个子类 Platform&lt;NAME&gt;，由 PlatformManager 按 payment_res 配置创建。
 * 默认实现为"渠道没有该能力"，回调不返回 null
 */
public abstract class PlatformAdapter {
    protected String mPlatName;
    /** payment_res/joy_payment_&lt;name&gt;.txt 中的 "&lt;name&gt;Config" */
    protected JSONObject mConfig = new JSONObject();

    void init(String platName, JSONObject config) {
        mPlatName = platName;
        // A null config keeps the empty default.
        if (config != null)
            mConfig = config;
    }

    public void onCreate(Context context, PaymentCallback callback) {
    }

    public String getPlatName() {
        return mPlatName;
    }

    /**
     * 渠道商店平台：不允许 1 元以下计费（cinfo 中列出的除外）
     */
    public boolean isChannelPlatform() {
        // Only the value "1" enables this; optString also turns a numeric 1 into "1".
        return "1".equals(mConfig.optString("channelPlatform"));
    }

    /**
     * 渠道有自己的退出流程，否则使用通用退出框
     */
    public boolean hasChannelExit() {
        return false;
    }

    public boolean hasChannelLogin() {
        return false;
    }

    public boolean isChannelLoginSuccess() {
        return false;
    }

    public void showChannelLogin(GAction<ChannelLoginResult> callback) {
        // Answers synchronously on the caller's thread, with isSuccess false.
        callback.onResult(new ChannelLoginResult());
    }

    public String getChannelUserName() {
        return "";
    }

    public boolean hasChannelCertification() {
        return false;
    }

    public void getRealNameResult(String username, GAction<ChannelRealNameResult> callback) {
        callback.onResult(new ChannelRealNameResult());
    }

    public boolean canShowChannelRealName() {
        return false;
    }

    public void showChannelRealName(String username, GAction<ChannelRealNameResult> callback) {
        callback.onResult(new ChannelRealNameResult());
    }

    public boolean hasShowChannelRealNamePay() {
        return false;
    }

    public void doBeforePayment(PayParam param, GAction2<Boolean, Object> callback) {
        // By default payment proceeds at once with no extra data.
        callback.onResult(true, null);
    }

    public String getOrderUrl(PayParam param) {
        // A missing orderUrl gives an empty string.
        return mConfig.optString("orderUrl");
    }

    public JSONObject getOrderParams(PayParam param) {
        // By default the adapter supplies no order parameters and returns null.
        return null;
    }

    public void onStartPay(PayParam param, OrderItem orderItem) {
    }

    public abstract void doCharge(PayParam param, OrderItem orderItem, PaymentCallback callback);

    public void onPayResult(boolean success, PayResult result) {
    }

    public void exitGame(PaymentCallback callback) {
        // Code 103 is the value PaymentCallback assigns to showing the exit confirm dialog.
        callback.onCallback(103, "", null);
    }
}
