package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.sdk.base.SharePreSaver;

/**
 * OAID 读取（最小版本，由启动模块的完整实现替换）
 */
public class OaidUtils {
    public static String getOaid(Context context) {
        return SharePreSaver.get(context, "oaid", "");
    }
}
