package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 页面参数编码（UTF-8 + URL安全的Base64），页面端解码
 */
public class EncryptUtil {

    public static String encrypt(String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
