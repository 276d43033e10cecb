/*
 * Reports login and registration to the AppLog library. Each call first sets the user unique ID,
 * then sends the named event with the uid as a parameter.
 */
package com.obtalor.sdk.bytedance;

import com.bytedance.applog.AppLog;
import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

/**
 * 头条(巨量)投放上报
 */
public class TTgameAPI {

    /**
     * 登录：设置用户唯一标识并上报登录事件
     */
    public static void reportAccountEvent(String uid) {
        onEvent("account_login", uid);
    }

    /**
     * 新用户注册：设置用户唯一标识并上报注册事件
     */
    public static void reportRegEvent(String uid) {
        onEvent("register", uid);
    }

    private static void onEvent(String event, String uid) {
        try {
            AppLog.setUserUniqueID(uid);
            JSONObject params = new JSONObject();
            params.put("uid", uid);
            AppLog.onEventV3(event, params);
        } catch (Exception | Error e) {
            GLog.ex(e);
        }
    }
}
