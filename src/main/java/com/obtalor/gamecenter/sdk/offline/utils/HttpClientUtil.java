package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 游戏服务器请求：补上公共参数（已有的不覆盖），交给 HttpClientSupport 发送，返回服务器原文（失败为 ""）
 */
public class HttpClientUtil {

    public static String postJSON(String url, JSONObject params) {
        return HttpClientSupport.post2(url, fillBaseParams(params));
    }

    public static String postValid(String url, JSONObject params) {
        return HttpClientSupport.postL(url, fillBaseParams(params));
    }

    /**
     * keyValues: 参数名, 参数值, 参数名, 参数值 ...，按原名放入请求后 postJSON（失败为 ""）
     */
    public static String postParams(String url, Object... keyValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            return postJSON(url, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    private static JSONObject fillBaseParams(JSONObject params) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            json.putOpt("app_id", json.has("app_id") ? null : SdkAPI.getAppId());
            json.putOpt("channel_id", json.has("channel_id") ? null : SdkAPI.getChannelId());
            IGameUser user = ImplGet.getGameUser();
            if (user != null) {
                json.putOpt("guid", json.has("guid") ? null : user.getUUID());
                json.putOpt("uid", json.has("uid") ? null : SdkAPI.getUid());
                user.fillBaseParams(json);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }
}
