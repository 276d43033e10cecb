package com.obtalor.sdk.account.inf;

import android.app.Application;
import android.content.Context;

import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 账号模块（module.chg 中加载）
 */
public interface IAccount {
    String getPlat();

    void showLogin(Context context, GAction2<String, JSONObject> callback);

    void onLoad(Application app, String moduleName, String moduleDexPath);
}
