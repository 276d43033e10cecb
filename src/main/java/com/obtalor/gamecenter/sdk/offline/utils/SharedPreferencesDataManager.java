package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.sdk.base.SDKConfig;

/**
 * 单机SDK本地数据：玩家信息拉取开关、启动次数、内存不足提示
 */
public class SharedPreferencesDataManager {
    private static final String SP_NAME = "gsdk_data";
    private static final String KEY_STOP_USER_APP_LIST = "stopUserAppList";
    private static final String KEY_START_UP_TIMES = "startUpTimes";
    private static final String KEY_NOTICE_MEMORY = "alreadyNoticeMemoryNotEnough";

    private static SharedPreferences getSp() {
        return SDKConfig.getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsStopUserAppList(int stop) {
        getSp().edit().putInt(KEY_STOP_USER_APP_LIST, stop).apply();
    }

    /**
     * 游戏每启动一次加1
     */
    public static void addStartUpTimes() {
        getSp().edit().putInt(KEY_START_UP_TIMES, getStartUpTimes() + 1).apply();
    }

    public static int getStartUpTimes() {
        return getSp().getInt(KEY_START_UP_TIMES, 0);
    }

    public static boolean getIsAlreadyNoticeMemoryNotEnough() {
        return getSp().getBoolean(KEY_NOTICE_MEMORY, false);
    }

    public static void setAlreadyNoticeMemoryNotEnough() {
        getSp().edit().putBoolean(KEY_NOTICE_MEMORY, true).apply();
    }
}
