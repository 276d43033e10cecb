/*
 * Holds one activity's four string fields and converts them from and to JSON.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动中心的一条活动（邮件页、活动页、广告页共用）
 */
public class ActivityCenter {
    public String id;
    public String title;
    public String content;
    public String url;

    public static ActivityCenter parse(JSONObject json) {
        ActivityCenter item = new ActivityCenter();
        // optString turns a missing key into "" and a non-string value into its text, so parse
        // never leaves a field null.
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.url = json.optString("url");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("title", title).put("content", content).put("url", url);
    }
}
