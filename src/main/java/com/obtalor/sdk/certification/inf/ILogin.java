/*
 * Contract for a login implementation: getLoginStatus answers synchronously with a LoginResult,
 * while showLogin reports later through the GAction callback, and both receive the same Params
 * settings.
 */
package com.obtalor.sdk.certification.inf;

import android.app.Activity;

import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

/**
 * 默认登录实现
 */
public interface ILogin {
    LoginResult getLoginStatus(Activity act, Params params);

    void showLogin(Activity act, Params params, GAction<LoginResult> callback);
}
