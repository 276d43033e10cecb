/*
 * Optional request fields for the UID login; UserAPI sends a null string as empty text and
 * isAccountLogin as 1 or 0.
 */
package com.obtalor.sdk.user;

/**
 * UID 登录参数
 */
public class LoginParam {
    public String ext;
    public String token;
    public boolean isAccountLogin;
}
