/*
 * Runs one shared UID login at a time and hands its result to every caller queued at that moment.
 * waitForLoginResultWithLoginParam either answers straight from the cached user or queues the
 * callback, and a doLogin caller starts a background login when none is running. onLoginResult
 * caches a user with a non-empty id, takes the queue under the lock and posts the result to the
 * main thread. login prefers the game's own IGameUser and otherwise posts the parameters as JSON
 * to the server.
 */
package com.obtalor.sdk.user;

import android.text.TextUtils;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.model.UserModel;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * UID 登录（游戏服务器）。等待者在主线程收到结果，null 或空 uid 为失败
 */
public class UserAPI {
    /**
     * Written only inside onLoginResult's synchronized block, and only for a non-empty id, so a
     * failed login never replaces an earlier good user.
     */
    private static UserModel mUser;
    /**
     * Guarded by mWaiters. It is true from the moment a login task is queued until its result is
     * handled, which makes concurrent doLogin calls share one request.
     */
    private static boolean isLoggingIn = false;
    /**
     * Also serves as the lock for all login state; a callback added while a login is running
     * receives that login's result.
     */
    private static final List<GAction<UserModel>> mWaiters = new ArrayList<>();

    public static String getUid() {
        // Copied to a local so the null check and the return read the same object even if
        // onLoginResult replaces it in between.
        UserModel user = mUser;
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            return user.getUserId();
        }
        // Fallback when nothing is cached: ask the game's user implementation, returning empty
        // text instead of null when neither source has an id.
        IGameUser gameUser = ImplGet.getGameUser();
        String uid = gameUser == null ? null : gameUser.getUid();
        return uid == null ? "" : uid;
    }

    public static void waitForLoginResult(boolean doLogin, int timeout, GAction<UserModel> callback) {
        waitForLoginResultWithLoginParam(doLogin, timeout, null, callback);
    }

    /**
     * doLogin 为 true 时发起登录，否则只等待；已登录则立即返回。timeout 不用（调用方都传 -1，不超时）
     */
    public static void waitForLoginResultWithLoginParam(boolean doLogin, int timeout, final LoginParam param, final GAction<UserModel> callback) {
        synchronized (mWaiters) {
            final UserModel user = mUser;
            // Only a pure wait (doLogin false) is answered from the cache. A doLogin true call
            // always queues, and it starts a new login if none is running, even when a user is
            // already cached.
            if (!doLogin && user != null && !TextUtils.isEmpty(user.getUserId())) {
                // Posted rather than called directly, so this path also calls back on the main
                // thread, like the queued path does.
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(user);
                    }
                });
                return;
            }
            // With doLogin false and no cached user, the callback is answered only when a later
            // doLogin call's login completes.
            mWaiters.add(callback);
            // For example, if three doLogin calls arrive during one login, only the first starts a
            // task and all three receive the same result.
            if (doLogin && !isLoggingIn) {
                isLoggingIn = true;
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread because login may block on the network. Only the
                        // first caller's param is used; params from callers arriving while it runs
                        // are ignored.
                        onLoginResult(login(param));
                    }
                });
            }
        }
    }

    private static void onLoginResult(final UserModel user) {
        final List<GAction<UserModel>> waiters;
        synchronized (mWaiters) {
            // A null or empty-id result still reaches the waiters, but it never overwrites mUser.
            if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                mUser = user;
            }
            // Reset before the lock is released, so a caller arriving after this point starts a
            // fresh login.
            isLoggingIn = false;
            // The list is copied and cleared under the lock and the results are delivered outside
            // it. A callback that calls the wait method again therefore joins the next round, not
            // this one.
            waiters = new ArrayList<>(mWaiters);
            mWaiters.clear();
        }
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (GAction<UserModel> waiter : waiters) {
                    waiter.onResult(user);
                }
            }
        });
    }

    private static UserModel login(LoginParam param) {
        // 有游戏自己的用户实现时（如 307）由它登录，服务器原文在 307_login_info
        IGameUser gameUser = ImplGet.getGameUser();
        if (gameUser != null) {
            // A null UserData gives an empty id, which onLoginResult treats as a failure; the
            // server text comes from saved preferences instead of a response.
            UserData data = gameUser.doLogin();
            return new UserModel(data == null ? "" : data.getUid(),
                    SharePreSaver.get(SDKConfig.getActivity(), "307_login_info", ""));
        }
        try {
            JSONObject json = new JSONObject();
            // With no param, an empty JSON object is posted.
            if (param != null) {
                json.put("ext", param.ext == null ? "" : param.ext);
                json.put("token", param.token == null ? "" : param.token);
                json.put("isAccountLogin", param.isAccountLogin ? 1 : 0);
            }
            String result = HttpClientUtil.postJSON("https://api.gameserver.example/user/uidLogin", json);
            GLog.i("uid login: " + result);
            // A response without a data object gives an empty uid, so the model is delivered but
            // not cached; text that is not valid JSON throws and lands in the catch.
            JSONObject data = new JSONObject(result).optJSONObject("data");
            return new UserModel(data == null ? "" : data.optString("uid", ""), result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or JSON error becomes null, and the waiters receive that null as it is.
            return null;
        }
    }
}
