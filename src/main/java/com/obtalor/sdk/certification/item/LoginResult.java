/*
 * Result holder that starts as a failure with an empty username until an implementation fills it
 * in.
 */
package com.obtalor.sdk.certification.item;

/**
 * 登录结果
 */
public class LoginResult {
    public boolean isSuccess = false;
    public String username = "";
}
