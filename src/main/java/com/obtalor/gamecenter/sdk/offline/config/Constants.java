package com.obtalor.gamecenter.sdk.offline.config;

/**
 * 单机SDK常量
 */
public class Constants {
    /**
     * 网页接口版本，随URL传给页面
     */
    public static int api = 1;

    /**
     * 浏览器弹框是否带边框背景
     */
    public static boolean isNeedFrame = true;

    /**
     * 各类型日志开关（下标为类型-1，1 开 0 关），LogAPI.initLogT 打开
     */
    public static int[] arrLogInit = new int[7];
}
