/*
 * Reads a JSON asset through Utils.readAsJson and substitutes an empty JSONObject when that
 * returns null, so callers never get null.
 */
package com.obtalor.sdk.base;

import android.content.Context;

import com.obtalor.sdk.base.utils.Utils;

import org.json.JSONObject;

/**
 * 读取 assets 下的 JSON 配置，失败时为空对象
 */
public class ConfigFileLoader {

    public static JSONObject readAsJson(Context context, String assetName) {
        JSONObject json = Utils.readAsJson(context, assetName);
        return json == null ? new JSONObject() : json;
    }
}
