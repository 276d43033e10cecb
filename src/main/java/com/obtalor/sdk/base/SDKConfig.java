package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;

/**
 * 全局上下文：启动时为闪屏页，之后为游戏页
 */
public class SDKConfig {
    private static Activity mActivity;
    private static Application mApp;

    public static Activity getActivity() {
        return mActivity;
    }

    public static Application getApp() {
        return mApp;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
        mApp = activity.getApplication();
    }
}
