/*
 * Logs the player in against the game server and turns the reply into the session user. login()
 * posts a JSON body and saves the raw reply in shared preferences. It then acts on the status
 * code: it may raise one of the static flags below or show an exit dialog. On status 1 it parses
 * the user, fills a missing regAndroidId from the cached user, caches the guest uid and hands the
 * data block to parseServerData. Only a status-1 reply that passes every null check becomes
 * UserMgr's current user, which also persists it.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.Account307Login;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.accountlogoff.LogoffAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

public class UserBiz {

    /**
     * 登录
     */
    public static UserData login() {
        int status = -1;
        UserData userData = null;
        try {

            JSONObject jsonObject = new JSONObject();

            String channel_id = GameBaseConfig.getInstance().getChannelId();
            // For these two channel ids, and only while Account307Login reports no archive status,
            // the body carries an empty guid and the saved token; otherwise an empty JSON object
            // is posted.
            if (("0002955".equals(channel_id) || "0002495".equals(channel_id))
                    && !Account307Login.getArchiveStatus()) {
                jsonObject.put("guid", "");
                jsonObject.put("token", SharePreSaver.get(SDKConfig.getActivity(), "token", ""));
            }

            String result = HttpClientUtil.postJSON("https://api.gameserver.example/user/login", jsonObject);

            // The raw reply goes to logoff handling and is saved under 307_login_info before it is
            // parsed as JSON, so both happen even if parsing then throws and login returns null.
            LogoffAPI.handleLogoffInfo(result, SdkAPI.getUid());

            SharePreSaver.set(SDKConfig.getActivity(), "307_login_info", result);

            final JSONObject resJson = new JSONObject(result);
            // A reply without status reads as 0, which matches none of the branches below, so
            // login returns null and the current user is left untouched.
            status = resJson.optInt("status", 0);
            GLog.i("status =" + status);
            // 处理注销
            if (status == 2006 || status == 2007) {
                is307logoffSuc = true;
            }
            // Status 1000000 posts a dialog with the server's msg to the main thread, and its
            // button finishes the activity and exits the process. login does not wait for the
            // dialog and returns null at once.
            if (status == 1000000) {
                is307VersionError = true;
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        GLog.i("status 22222=");
                        new TipsDialog(SDKConfig.getActivity(), "提 示", resJson.optString("msg", ""), "退出游戏", false, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean flag) {
                                SDKConfig.getActivity().finish();
                                System.exit(0);
                            }

                        }).show();
                    }
                });
                GLog.i("status 11111=");
            } else if (status == 1) {
                JSONObject dataObj = resJson.optJSONObject("data");
                if (dataObj == null) {
                    return null;
                }

                JSONObject userJson = dataObj.optJSONObject("user");

                if (userJson == null) {
                    return null;
                }

                // Set before UserData.Parse, so the registration time is stored even when parsing
                // yields null; a missing regTime is stored as -1.
                Global.setRegTime(userJson.optLong("regTime", -1));

                userData = UserData.Parse(userJson, true);

                if (userData == null) {
                    return null;
                }
                // regAndroidId 为空时沿用缓存用户的值
                if (TextUtils.isEmpty(userData.regAndroidId)) {
                    try {
                        UserData cachedUser = UserMgr.getUserWithCache();
                        if (cachedUser != null)
                            userData.regAndroidId = cachedUser.regAndroidId;
                    } catch (Exception e) {
                    }
                }
                UserMgr.cacheGuestUID(userData.getUid());
                // Errors inside parseServerData are swallowed there, so they cannot turn an
                // already parsed login into a null result.
                parseServerData(dataObj, userData);

            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            return null;
        }

        // Runs outside the try block, so an exception raised while the user is persisted
        // propagates to the caller instead of becoming a null return.
        if (status == 1) {
            UserMgr.setCurrentLoginUser(userData);
        }
        return userData;
    }

    /**
     * Clears every stored login record through AccountBiz, then replaces Global.packListJson with
     * a new object holding status 1 and, when present, the server's param block. A null parent
     * leaves both untouched. An exception after the clear is swallowed, so the records can end up
     * cleared while packListJson keeps its old value.
     */
    private static void parseServerData(JSONObject parentJsonObject, UserData userData) {
        if (parentJsonObject == null) {
            return;
        }

        try {

            Log.e("Unity", "clearAllOldLoginRecord");
            AccountBiz.getInstance().clearAllLoginRecord();

            JSONObject param = parentJsonObject.optJSONObject("param");

            JSONObject packList = new JSONObject();

            packList.put("status", 1);
            if (param != null) {
                packList.put("param", param);
            }

            Global.packListJson = packList;

        } catch (Exception e) {
        }
    }

    /**
     * Static flags raised by login() and never reset anywhere in this class.
     */
    public static boolean is307VersionError = false;
    public static boolean is307logoffSuc;

}
