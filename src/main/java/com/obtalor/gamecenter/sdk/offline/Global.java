package com.obtalor.gamecenter.sdk.offline;

import org.json.JSONObject;

/**
 * 全局数据
 */
public class Global {
    public static JSONObject packListJson;
    public static String activityList;
    public static boolean isTest = false;
    private static long regTime;

    public static long getRegTime() {
        return regTime;
    }

    public static void setRegTime(long time) {
        regTime = time;
    }
}
