/*
 * Plain holder; a new instance means failure with a null username.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

/**
 * 渠道登录结果
 */
public class ChannelLoginResult {
    public boolean isSuccess;
    public String username;
}
