/*
 * Starts an account login for a Unity caller and reports the outcome to a named game object and
 * method. login records the Unity target in static fields and runs doLogin, which either opens the
 * account screen or answers "无账号". On any non-empty answer, login stores the returned token and
 * moves on to doUIDLogin. doUIDLogin waits for the UID login result and sends the saved
 * "307_login_info" text on success. On failure it either stops quietly or shows a tips dialog
 * whose closing retries it, and offline games also get an environment check scheduled through
 * GHandler.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.p307.UserBiz;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.EnvChecker;

import org.json.JSONObject;

public class Account307Login {

    /**
     * Unity target read by doUIDLogin instead of the login parameters, so a second login call
     * redirects any pending result, including retries started from the tips dialog.
     */
    private static String mGameObjectName="";
    private static String mMethodName="";
    /**
     * Written by login through setArchiveStatus and exposed via getArchiveStatus; nothing else in
     * this class reads it.
     */
    private static boolean isRestoreArchive = false;

    public static boolean getArchiveStatus() {
        return isRestoreArchive;
    }

    public static void setArchiveStatus(boolean restoreArchive) {
        isRestoreArchive = restoreArchive;
    }

    //登录
    public static void login(boolean isRestoreArchive,final String gameObjectName, final String methodName) {
        mGameObjectName = gameObjectName;
        mMethodName = methodName;

        GLog.i("login：isRestoreArchive =" + isRestoreArchive + ",gameObjectName =" + gameObjectName + ",methodName=" + methodName);

        // The parameter shadows the static field of the same name, so the value has to be stored
        // through the setter.
        setArchiveStatus(isRestoreArchive);

        // 登录账号，唤起账号界面
        doLogin(new GAction<String>() {

            @Override
            public void onResult(final String data) {

                // Empty data means the account screen gave no result object, so Unity gets
                // {"status":0,"msg":"账号登录失败"} and no UID login follows.
                if (TextUtils.isEmpty(data)) {
                    UnityHelper.sendMessageToUnity(gameObjectName, methodName,
                            Account307Login.sendJson(
                            0, "账号登录失败"));
                } else {
                    GLog.i("doLogin：" + data);
                    // Parse failures are swallowed, including a missing "data" object, where
                    // optJSONObject returns null and the next call throws. The token is then not
                    // stored, but doUIDLogin still runs; the "无账号" answer from doLogin takes this
                    // path too.
                    try {

                            JSONObject json = new JSONObject(data);

                                String token = json.optJSONObject("data").optString(
                                        "token", "");
                            if (json.optJSONObject("data").optInt(
                                    "is_new_user", 0)==1 ) {
                                GLog.i("网游模式 投放：");
                                LaunchAPI.reportRegEvent(json
                                        .optJSONObject("data").optString("t_id",
                                                ""));
                            }
                            // An empty token leaves any previously saved token in place.
                            if (!TextUtils.isEmpty(token)) {
                                SharePreSaver.set(SDKConfig.getActivity(), "token", token);
                            }
                    } catch (Exception e) {
                    }
                    // 执行UID登录
                    doUIDLogin();
                }
            }

        }, true);

        //关于自检
        if(!GameBaseConfig.getInstance().isOnlineGame()){
            // Scheduled unconditionally once login starts and never cancelled here, so the check
            // and its "envcheck" report run even after a successful login.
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

    // 以UID登录游戏
    private static void doUIDLogin() {


        UserAPI.waitForLoginResult(true,-1, new GAction<UserModel>() {
            @Override
            public void onResult(UserModel data) {
                GLog.i("307 login uid 登录返回");
                // The early returns are checked in order: version error for app 307, the
                // "accountLogoff" preference equal to 1, logoff success for app 307, then TV
                // games. Each leaves Unity without any message.
                if (data == null || TextUtils.isEmpty(data.getUserId())) {

                    if(GameBaseConfig.getInstance().getAppId()==307&&UserBiz.is307VersionError){
                        GLog.i("307 下发版本错误");
                        return;
                    }

                    if (SharePreSaver.get(SdkAPI.getActivity(), "accountLogoff", 0) == 1) {
                        GLog.i("通用游戏 账号注销成功或注销中");
                        return;
                    }

                    if(GameBaseConfig.getInstance().getAppId()==307&&UserBiz.is307logoffSuc){
                        GLog.i("307 账号注销成功或注销中");
                        return;
                    }


                    if(GameBaseConfig.getInstance().isTVGame()){
                        GLog.i("TV 游戏不强制");
                        return;
                    }

                    try {

                        String msg="网络异常，请稍后重试[-90004]";
                        // A saved result with status 5 gives "登录失败[5]". With nothing saved, or a
                        // saved value that is not JSON or lacks "status", the network message is
                        // shown.
                        String loginInfo=SharePreSaver.get(SDKConfig.getActivity(),
                                "307_login_info", "");

                        if(!TextUtils.isEmpty(loginInfo)){
                            try {
                                JSONObject root = new JSONObject(loginInfo);
                                int status=root.getInt("status");
                                msg="登录失败["+status+"]";
                            } catch (Exception e) {
                            }
                        }
                        // Whatever value the dialog reports, doUIDLogin runs again, so a failing
                        // login keeps reprompting until a user id arrives or one of the
                        // early-return conditions holds.
                        TipsDialog.show(msg, new GAction<Boolean>() {

                            @Override
                            public void onResult(Boolean data) {
                                doUIDLogin();
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    // On success Unity receives the raw saved "307_login_info" text rather than
                    // the UserModel, or "" if nothing was saved.
                    String loginInfo=SharePreSaver.get(SDKConfig.getActivity(),
                            "307_login_info", "");
                    UnityHelper.sendMessageToUnity(mGameObjectName, mMethodName, loginInfo);
                }
            }
        });
    }

    /*
     * 登录，唤起账号界面或者返回。
     */
    private static void doLogin(final GAction<String> callback,
                                boolean checkConfig) {
        // Called from login with checkConfig true, so an existing account without auto-login
        // answers "无账号" at once instead of showing the screen, as does having no account. Both
        // answers are non-empty, so login treats them as results and proceeds to doUIDLogin.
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
                                // A non-empty username counts as success and result is forwarded
                                // as text. Otherwise result, if present, is forwarded as failure
                                // info, or "" when absent, which callers treat as failure.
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

}
