package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.sdk.base.GLog;

/**
 * 日志，转到 GLog
 */
public class Log {

    public static void i(String tag, String msg) {
        GLog.i(tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        GLog.d(tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        GLog.e(tag + ": " + msg);
    }

    public static void printStackTrace(Throwable e) {
        GLog.ex(e);
    }
}
