/*
 * Declares the account module: its platform name and a login screen whose result comes back
 * through a two-value callback.
 */
package com.obtalor.sdk.account.inf;

import android.content.Context;

import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 账号模块（module.chg 中加载）
 */
public interface IAccount extends IModule {
    String getPlat();

    void showLogin(Context context, GAction2<String, JSONObject> callback);
}
