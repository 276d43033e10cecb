/*
 * Holds one game user's uid, username, nickname and registration Android id. It converts to and
 * from JSON with the same four keys, so a written object can be cached and parsed back.
 */
package com.obtalor.gamecenter.sdk.pbase;

import org.json.JSONObject;

/**
 * 游戏服务器用户信息
 */
public class UserData {
    private String uid;
    public String username;
    public String nickname;
    public String regAndroidId;

    public String getUid() {
        return uid;
    }

    /**
     * Null text fields are written as empty strings, and an exception yields null instead of a
     * partial object.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("username", username == null ? "" : username);
            json.put("nickname", nickname == null ? "" : nickname);
            json.put("regAndroidId", regAndroidId == null ? "" : regAndroidId);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * fromServer: 服务器返回的 user 对象（true）或本地缓存（false），字段相同
     */
    public static UserData Parse(JSONObject json, boolean fromServer) {
        // A missing or empty uid means there is no user, so null is returned. fromServer does not
        // change the result.
        if (json == null || json.optString("uid", "").length() == 0) {
            return null;
        }
        UserData user = new UserData();
        user.uid = json.optString("uid", "");
        user.username = json.optString("username", "");
        user.nickname = json.optString("nickname", "");
        user.regAndroidId = json.optString("regAndroidId", "");
        return user;
    }

    /**
     * Malformed text makes the JSONObject constructor throw to the caller rather than return null.
     */
    public static UserData Parse(String text, boolean fromServer) throws Exception {
        return Parse(new JSONObject(text), fromServer);
    }
}
