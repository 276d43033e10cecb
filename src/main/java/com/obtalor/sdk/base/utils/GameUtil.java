/*
 * Reads the package name and its versionCode through the Application held by SDKConfig;
 * getVersionCode returns 0 when the package lookup fails.
 */
package com.obtalor.sdk.base.utils;

import com.obtalor.sdk.base.SDKConfig;

public class GameUtil {

    public static String getPackageName() {
        return SDKConfig.getApp().getPackageName();
    }

    public static int getVersionCode() {
        try {
            return SDKConfig.getApp().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
