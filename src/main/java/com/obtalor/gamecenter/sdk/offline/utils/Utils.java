package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.TelephonyUtil;

/**
 * 单机SDK工具类
 */
public class Utils {

    /**
     * 按名称取控件id
     */
    public static int getId(Context context, String name) {
        return com.obtalor.sdk.base.utils.Utils.getId(context, name);
    }

    /**
     * 渠道号
     */
    public static String getChannelId(Context context) {
        return GameBaseConfig.getInstance().getChannelId();
    }

    /**
     * 版本名，取不到返回""
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到返回0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 运营商名称
     */
    public static String getOpName(Context context) {
        return TelephonyUtil.getOpName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return null;
        }
    }
}
