package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONObject;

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
        try {
            JSONObject params = new JSONObject();
            params.put("nickname", nickname);
            params.put("userface", userface);
            return HttpClientUtil.postJSON("https://api.gameserver.example/user/updateUser", params);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * 清除本地旧的登录记录
     */
    public void clearAllLoginRecord() {
        SDKConfig.getApp().getSharedPreferences("login_record", 0).edit().clear().apply();
    }
}
