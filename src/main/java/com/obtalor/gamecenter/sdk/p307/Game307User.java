package com.obtalor.gamecenter.sdk.p307;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONObject;

/**
 * IGameUser implementation backed by UserMgr and UserBiz.
 */
public class Game307User implements IGameUser {
    public String getUid() {
        String cache_guest_uid = UserMgr.getCachedGuestUID();
        if (!TextUtils.isEmpty(cache_guest_uid)) {
            GLog.i("getGuestUid new >>>" + cache_guest_uid);
        } else {
            // Fall back to the cached user only when it is a guest (no username).
            UserData ud = UserMgr.getUserWithCache();
            if (!(ud == null || TextUtils.isEmpty(ud.getUid()) || !TextUtils.isEmpty(ud.username))) {
                cache_guest_uid = ud.getUid();
            }
        }
        // May be null or empty when there is no cached guest uid and the cached user is absent,
        // has no uid, or has a username.
        return cache_guest_uid;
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

    /**
     * Persists only when a user is logged in, and the save is skipped if toJson returns null.
     */
    public void syncLocalNickName(String nickname) {
        UserData user = UserMgr.getCurrentLoginUser();
        if (user != null) {
            user.nickname = nickname;
            JSONObject jobject = user.toJson();
            if (jobject != null) {
                UserMgr.saveUserInfo(jobject.toString());
            }
        }
    }

    public String getUUID() {
        // A UUID found by Utils is preferred and copied into UserMgr for later calls. Otherwise
        // the UserMgr value is used and none is created.
        String UUID = Utils.GetUuidWithoutCreate(SDKConfig.getApp());
        if (TextUtils.isEmpty(UUID)) {
            return UserMgr.getUUID();
        }
        UserMgr.setUUID(UUID);
        return UUID;
    }

    public String updateUserInfo(String nickname, String userface) {
        return AccountBiz.getInstance().updateUser(nickname, userface);
    }
}
