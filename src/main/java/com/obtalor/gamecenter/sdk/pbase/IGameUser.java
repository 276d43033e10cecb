/*
 * Declares the per-game user: identity getters, a login that yields UserData, and filling a
 * JSONObject with base request fields.
 */
package com.obtalor.gamecenter.sdk.pbase;

import org.json.JSONObject;

/**
 * 游戏用户（按游戏实现）
 */
public interface IGameUser {
    String getUid();

    void fillBaseParams(JSONObject object);

    String getNickname();

    UserData doLogin();

    void syncLocalNickName(String nickname);

    String getUUID();

    String updateUserInfo(String nickname, String userface);
}
