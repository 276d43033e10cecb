/*
 * Writes Android log lines under the tag "Unity" only when Utils.isLogOn() returns 1; otherwise
 * each method returns without logging.
 */
package com.obtalor.sdk.base;

import android.util.Log;

import com.obtalor.sdk.base.utils.Utils;

/**
 * SDK 日志，仅在 Utils.isLogOn() 为 1 时输出
 */
public class GLog {
    private static final String TAG = "Unity";

    private static boolean on() {
        return Utils.isLogOn() == 1;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        if (on()) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (on()) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (on()) Log.e(TAG, String.valueOf(msg));
    }

    public static void ex(Throwable e) {
        if (on()) Log.e(TAG, "", e);
    }

    public static void formatI(String format, Object... args) {
        // String.format runs only when logging is on, so disabled logging skips the formatting
        // cost.
        if (on()) i(String.format(format, args));
    }
}
