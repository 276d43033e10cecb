package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.base.GHandler;

/**
 * 工具
 */
public class Utils {

    /**
     * 本地已有的 UUID，没有时为 ""（不创建）
     */
    public static String GetUuidWithoutCreate(Context context) {
        return UserMgr.getUUIDWithoutCreate();
    }

    public static void tryShowToast(String msg) {
        GHandler.showToast(msg);
    }
}
