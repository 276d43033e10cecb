/*
 * Holds one game-supplied JSONObject in a static field; it is null until setParams runs, and
 * getParams returns that same object.
 */
package com.obtalor.sdk.base;

import org.json.JSONObject;

/**
 * 游戏上传的区服等数据
 */
public class ParamControl {
    private static JSONObject mParams;

    public static JSONObject getParams() {
        return mParams;
    }

    public static void setParams(JSONObject params) {
        mParams = params;
    }
}
