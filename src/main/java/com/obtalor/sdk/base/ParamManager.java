/*
 * Keeps the "param" object from a server reply for string lookups. When the reply or its "param"
 * is missing, an empty object is kept, so getParamsKey returns the default.
 */
package com.obtalor.sdk.base;

import org.json.JSONObject;

/**
 * 服务器参数（paramconfigv2/gt 的返回）
 */
public class ParamManager {
    private static JSONObject mParams = new JSONObject();

    public static void set(JSONObject reply) {
        JSONObject param = reply == null ? null : reply.optJSONObject("param");
        mParams = param == null ? new JSONObject() : param;
    }

    public static String getParamsKey(String key, String def) {
        return mParams.optString(key, def);
    }
}
