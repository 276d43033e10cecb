package com.obtalor.gamecenter.sdk.offline.utils;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 游戏服务器请求，交给 HttpClientSupport 发送，返回服务器原文（失败为 ""）
 */
public class HttpClientUtil {

    public static String postJSON(String url, JSONObject params) {
        return HttpClientSupport.post2(url, params);
    }

    public static String postValid(String url, JSONObject params) {
        return HttpClientSupport.postL(url, params);
    }
}
