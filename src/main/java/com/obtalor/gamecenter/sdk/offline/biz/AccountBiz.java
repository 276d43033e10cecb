/*
 * Provides a lazily created singleton that posts nickname and avatar changes and wipes the local
 * login-record preferences.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.sdk.base.SDKConfig;

/**
 * 账号资料与登录记录
 */
public class AccountBiz {
    private static AccountBiz _instance;

    public static synchronized AccountBiz getInstance() {
        if (_instance == null)
            _instance = new AccountBiz();
        return _instance;
    }

    /**
     * 修改昵称、头像，返回服务器原文
     */
    public String updateUser(String nickname, String userface) {
        return HttpClientUtil.postParams("https://api.gameserver.example/user/updateUser", "nickname", nickname, "userface", userface);
    }

    /**
     * 清除本地旧的登录记录
     */
    public void clearAllLoginRecord() {
        // Clears every key in the login_record file, not just one account's; apply() commits in
        // memory at once and writes to disk in the background.
        SDKConfig.getApp().getSharedPreferences("login_record", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
