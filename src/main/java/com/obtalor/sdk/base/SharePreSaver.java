/*
 * Reads and writes string and int values in one private SharedPreferences file. Writes use apply,
 * so they reach disk asynchronously while later reads in the same process already see them.
 */
package com.obtalor.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储，固定一个文件
 */
public class SharePreSaver {
    private static final String FILE = "gsdk_share_pre";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * Reading an int from a key stored as a string throws ClassCastException from
     * SharedPreferences.
     */
    public static int get(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }
}
