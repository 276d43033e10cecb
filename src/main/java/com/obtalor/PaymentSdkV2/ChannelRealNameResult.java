/*
 * Plain holder; a new instance reads as not successful, age 0 and a null username.
 */
package com.obtalor.PaymentSdkV2;

/**
 * 渠道实名结果
 */
public class ChannelRealNameResult {
    public boolean isSuccess;
    public int age;
    public String username;
}
