/*
 * Holds one process-wide ILogin in a static field; setDefLogin replaces any earlier value, and
 * passing null clears it.
 */
package com.obtalor.sdk.certification;

import com.obtalor.sdk.certification.inf.ILogin;

/**
 * 默认登录管理
 */
public class LoginManager {
    private static ILogin mDefLogin = null;

    public static void setDefLogin(ILogin login) {
        mDefLogin = login;
    }
}
