package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.user.UserAPI;

public class SdkAPI {

    public static Activity getActivity() {
        return SDKConfig.getActivity();
    }

    public static Context getContext() {
        return SDKConfig.getActivity();
    }

    public static int getAppId() {
        return GameBaseConfig.getInstance().getAppId();
    }

    public static String getChannelId() {
        return GameBaseConfig.getInstance().getChannelId();
    }

    public static String getUid() {
        return UserAPI.getUid();
    }

    /**
     * 活动中心网页
     */
    public static void showGameH5Activity(String activityList) {
        SDKUtils.activityPage(activityList, "");
    }
}
