/*
 * Unity start-up entry point. initAPIT saves the callback object name, runs initData on the
 * calling thread, then queues a pool task that loads the activity-center data and afterwards sends
 * "1" to that object. Because initData finishes before the task is queued, any default login it
 * installs is in place before the load starts.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.certification.LoginManager;
import com.obtalor.sdk.certification.inf.ILogin;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

/**
 * Unity接口
 */
public abstract class SDKInterface {
    /**
     * Unity object name stored by initAPIT; its OnResult gets "1" once the init data is loaded.
     */
    public static String unityInitCallbackName;

    public static void initAPIT(String callback) {
        unityInitCallbackName = callback;
        initData();
        // 拉取活动中心数据，完成后回调Unity
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ActivityCenterBiz.getInstance().loadActivityCenters();
                // Reads the static name when the task runs, so a second initAPIT call before then
                // redirects this reply to the newer callback.
                SingleAPI.sendDyamicObjectMessageToUnity(unityInitCallbackName, "1");
            }
        });
    }

    /**
     * 初始化数据（initAPIT调用）：appId为50011时设置一个空的默认登录实现
     */
    public static void initData() {

        Log.e("Unity", "initData");
        int appId = SdkAPI.getAppId();
        if (50011 == appId) {
            // The stub's getLoginStatus returns a new LoginResult each time, and showLogin never
            // invokes its callback.
            LoginManager.setDefLogin(new ILogin() {
                @Override
                public LoginResult getLoginStatus(Activity act, Params params) {
                    return new LoginResult();
                }

                @Override
                public void showLogin(Activity act, Params params, GAction<LoginResult> callback) {
                }
            });
        }
    }
}
