/*
 * Supplies user identity for IGameUser from UserMgr caches, while login goes to UserBiz and
 * profile updates to AccountBiz. getUid and getUUID each try one source first and fall back to
 * another. syncLocalNickName edits the shared current-user object and saves it back as JSON.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONObject;

public class Game307User implements IGameUser {
    public String getUid() {
        // A cached guest uid wins and is only logged.
        String guestUid = UserMgr.getCachedGuestUID();
        if (!TextUtils.isEmpty(guestUid)) {
            GLog.i("getGuestUid new >>>" + guestUid);
        } else {
            // Fall back to the cached user only when it is a guest (no username).
            UserData user = UserMgr.getUserWithCache();
            // A cached user with uid "42" and an empty username yields "42". A user with a
            // username leaves the empty or null value from getCachedGuestUID as the result.
            if (!(user == null || TextUtils.isEmpty(user.getUid()) || !TextUtils.isEmpty(user.username))) {
                guestUid = user.getUid();
            }
        }
        return guestUid;
    }

    public void fillBaseParams(JSONObject object) {
    }

    public String getNickname() {
        UserData user = UserMgr.getCurrentLoginUser();
        if (user == null) {
            return "";
        }
        return user.nickname;
    }

    public UserData doLogin() {
        GLog.i("is307Offline");
        return UserBiz.login();
    }

    public void syncLocalNickName(String nickname) {
        UserData user = UserMgr.getCurrentLoginUser();
        if (user != null) {
            // The in-memory user changes first, so if toJson returns null the new nickname lives
            // only in memory.
            user.nickname = nickname;
            JSONObject json = user.toJson();
            if (json != null) {
                UserMgr.saveUserInfo(json.toString());
            }
        }
    }

    public String getUUID() {
        // A uuid found by Utils is copied into UserMgr so the fallback path returns the same value
        // later. Otherwise UserMgr's stored uuid is returned.
        String uuid = Utils.GetUuidWithoutCreate(SDKConfig.getApp());
        if (TextUtils.isEmpty(uuid)) {
            return UserMgr.getUUID();
        }
        UserMgr.setUUID(uuid);
        return uuid;
    }

    public String updateUserInfo(String nickname, String userface) {
        return AccountBiz.getInstance().updateUser(nickname, userface);
    }
}
