/*
 * Runs an account login for a Unity caller, carrying an extra ext value through to the UID login,
 * and also offers a heartbeat request. login saves ext and calls doLogin, which opens the account
 * screen whenever an account exists. login then parses the answer, stores the token and hands ext
 * and token to doUIDLogin. doUIDLogin forwards the resulting user's server data to the given Unity
 * object and method. No static state is kept; each call's Unity target travels through parameters,
 * and offline games also schedule an environment check through GHandler.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.obtalor.sdk.user.LoginParam;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.EnvChecker;

import org.json.JSONObject;

public class AccountLogin {

    //登录
    public static void login(final String ext, final String gameObjectName, final String methodName) {

        GLog.i("login： =ext =" + ext + ",gameObjectName =" + gameObjectName + ",methodName=" + methodName);

        // Only a non-empty ext overwrites the saved "ext" preference; an empty one leaves the
        // earlier value in place.
        if(!TextUtils.isEmpty(ext)){
            SharePreSaver.set(SDKConfig.getActivity(), "ext", ext);
        }

        // 登录账号，唤起账号界面
        doLogin(new GAction<String>() {

            @Override
            public void onResult(final String data) {

                // Empty data means the account screen gave no result object, so Unity gets
                // {"status":0,"msg":"账号登录失败"} and no UID login follows.
                if (TextUtils.isEmpty(data)) {
                    UnityHelper.sendMessageToUnity(gameObjectName, methodName,
                            AccountLogin.sendJson(
                            0, "账号登录失败"));
                } else {
                    GLog.i("doLogin：" + data);
                    try {

                        JSONObject json = new JSONObject(data);

                        // A status of -90001 in the login result is answered with
                        // {"status":-9001,"msg":"切换账号"} and ends the flow without a UID login.
                        if (json.optInt("status",0)==-90001) {
                            SingleAPI.sendMessageToUnity(gameObjectName, methodName, AccountLogin.sendJson(-9001, "切换账号"));
                            return;
                        }

                        // A missing "data" object makes this throw, and the catch then forwards
                        // the raw login text to Unity. The "无账号" answer from doLogin is not JSON,
                        // so it is forwarded the same way.
                        String token = json.optJSONObject("data").optString(
                                "token", "");
                        if (json.optJSONObject("data").optInt(
                                "is_new_user", 0)==1 ) {
                            GLog.i("网游模式 投放：");
                            LaunchAPI.reportRegEvent(json
                                    .optJSONObject("data").optString("t_id",
                                            ""));
                        }
                        if (!TextUtils.isEmpty(token)) {
                            SharePreSaver.set(SDKConfig.getActivity(), "token", token);
                        }
                       // The token passed on is "" when absent; the stored preference keeps its
                       // old value in that case.
                       doUIDLogin(ext,token,gameObjectName,methodName);
                    } catch (Exception e) {
                        UnityHelper.sendMessageToUnity(gameObjectName, methodName, data);
                    }
                }
            }

        }, false);


        // Scheduled unconditionally once login starts and never cancelled here, so the check and
        // its "envcheck" report run even after a successful login.
        if(!GameBaseConfig.getInstance().isOnlineGame()){
            GHandler.waitForSecondMillis(new Runnable() {
                public void run() {
                    GLog.i("超时未登录 触发自动检测");
                    EnvChecker.checkEnv(new GAction<String>() {
                        @Override
                        public void onResult(String data) {
                            AppLog.reportSDKLog("envcheck", data);
                        }
                    });
                }
            }, 120000);
        }

    }

    // 执行uid登录
    private static void doUIDLogin(final String ext, final String token, final String gameObjectName, final String methodName) {

        // ext and token reach UserAPI inside LoginParam, with isAccountLogin set to true for this
        // path.
        LoginParam loginParam = new LoginParam();
        loginParam.ext = ext;
        loginParam.token = token;
        loginParam.isAccountLogin=true;

        UserAPI.waitForLoginResultWithLoginParam(true,-1,loginParam,new GAction<UserModel>() {
            @Override
            public void onResult(UserModel data) {
                GLog.i(" login uid 登录返回");
                // Stays silent only when no user id came back and the "accountLogoff" preference
                // is 1. Otherwise Unity gets the server data, even when the user id is empty, or
                // "" for a null model.
                if ((data == null || TextUtils.isEmpty(data.getUserId()))
                        && SharePreSaver.get(SdkAPI.getActivity(), "accountLogoff", 0) == 1) {
                    GLog.i("通用游戏 账号注销成功或注销中");
                    return;
                }
                UnityHelper.sendMessageToUnity(gameObjectName, methodName,
                        data == null ? "" : data.getServerData());
            }
        });
    }


    /*
     * 登录，唤起账号界面或者返回。
     */
    private static void doLogin(final GAction<String> callback,
                                boolean checkConfig) {
        // Called from login with checkConfig false, so an existing account always opens the
        // account screen whatever the auto-login setting; only a missing account answers "无账号".
        if (AccountAPI.checkHasAccount(SDKConfig.getApp())) {
            boolean autoLoginAccount;
            // 自动登录
            autoLoginAccount = GameBaseConfig.getInstance().isAccountAutoLogin();

            if (checkConfig && !autoLoginAccount) {
                GLog.i("33333：");
                callback.onResult("无账号");
            } else {
                AccountAPI.showLogin(SDKConfig.getActivity(),
                        new GAction2<String, JSONObject>() {

                            @Override
                            public void onResult(String username, JSONObject result) {
                                if (!TextUtils.isEmpty(username)) {
                                    GLog.i("11111：");
                                    if (callback != null) {
                                        callback.onResult(result.toString());
                                    }
                                } else {
                                    GLog.i("22222：");
                                    String info = "";
                                    if (result != null) {// 为失败
                                        info = result.toString();
                                    }
                                    if (callback != null) {
                                        callback.onResult(info);
                                    }
                                }
                            }
                        });
            }
        } else {
            GLog.i("44444：");
            callback.onResult("无账号");
        }
    }

    /**
     * Builds {"status":status,"msg":msg} and returns "" if building throws; for example,
     * sendJson(0, "账号登录失败") gives {"status":0,"msg":"账号登录失败"}.
     */
    private static String sendJson(int status, String msg) {
        String backinfo = "";
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("msg", msg);
            backinfo = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backinfo;
    }

    // 心跳

    public static void heartBeat(final String ext, final String gameObjectName, final String methodName) {
        // PlaneBiz.heartBeat runs on a ThreadPool thread rather than the caller's, and its
        // returned string is sent to Unity from that thread unchanged.
        GLog.i("doHeart ");
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String info = PlaneBiz.getInstance().heartBeat(ext);
                UnityHelper.sendMessageToUnity(gameObjectName, methodName, info);
            }
        });
    }

}
