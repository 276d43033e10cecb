package com.obtalor.gamecenter.sdk.offline.utils;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 网络请求，交给 HttpClientSupport
 */
public class HttpClientUtil {

    public static String postJSON(String url, JSONObject json) {
        return HttpClientSupport.post2(url, json);
    }

    public static String postValid(String url, JSONObject json) {
        return HttpClientSupport.post2(url, json);
    }
}
