/*
 * Stores string values in a private SharedPreferences file kept apart from other SDK storage;
 * __get returns an empty string for keys never set.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

/**
 * 保存服务器下发的 OAID SDK 证书(content)与版本(version)
 */
public class Oaid2Utils {
    private static final String FILE = "gsdk_oaid2";

    public static void __set(Context context, String key, String val) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, val).apply();
    }

    public static String __get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }
}
