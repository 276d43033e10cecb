/*
 * Keeps static state shared across the offline SDK. activityData is bound to the activity-center
 * singleton when this class loads, while totalPrice and activityList are separate fields that
 * GameAdBiz reads directly.
 */
package com.obtalor.gamecenter.sdk.offline;

import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;

import org.json.JSONObject;

/**
 * 全局数据
 */
public class Global {
    public static JSONObject packListJson;
    public static String activityList;
    /**
     * 活动中心数据，邮件/活动/广告页由它生成 activityList
     */
    public static ActivityCenterBiz activityData = ActivityCenterBiz.getInstance();
    public static int totalPrice;
    public static boolean isTest = false;
    private static long regTime;

    public static long getRegTime() {
        return regTime;
    }

    public static void setRegTime(long time) {
        regTime = time;
    }
}
