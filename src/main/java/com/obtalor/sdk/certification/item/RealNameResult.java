/*
 * Real-name result that defaults to failure with an empty name and age 0, while the request itself
 * counts as successful until isNetSuccess is cleared.
 */
package com.obtalor.sdk.certification.item;

/**
 * 实名结果
 */
public class RealNameResult {
    public boolean isSuccess = false;
    public String realname = "";
    public int age = 0;
    // false: 获取实名结果的请求失败
    public boolean isNetSuccess = true;
}
