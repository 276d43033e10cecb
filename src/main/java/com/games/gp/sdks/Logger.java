/*
 * Static logging facade over GLog; the tagged info form logs "tag: msg" as one line.
 */
package com.games.gp.sdks;

import com.obtalor.sdk.base.GLog;

public class Logger {

    public static void i(String msg) {
        GLog.i(msg);
    }

    public static void i(String tag, String msg) {
        GLog.i(tag + ": " + msg);
    }

    public static void e(String msg) {
        GLog.e(msg);
    }
}
