package com.obtalor.sdk.base.utils;

import android.content.Context;

/**
 * 设备 OAID。包内没有 OAID SDK，取不到，返回 ""
 */
public class OaidUtils {

    public static String getOaid(Context context) {
        return "";
    }
}
