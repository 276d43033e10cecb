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
}
