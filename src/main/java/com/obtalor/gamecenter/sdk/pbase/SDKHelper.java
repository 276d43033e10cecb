/*
 * Builds paths to SharedPreferences XML files inside the app's data directory. Each file is named
 * after the package plus a suffix.
 */
package com.obtalor.gamecenter.sdk.pbase;

import android.content.Context;

import com.obtalor.sdk.base.SDKConfig;

import java.io.File;

/**
 * 存档路径：游戏存档（Unity PlayerPrefs）与 SDK 身份信息（包名 prefs）
 */
public class SDKHelper {

    public static String getGameArchivePath() {
        return getPrefsPath(".v2.playerprefs.xml");
    }

    public static String getGameUIDPath() {
        return getPrefsPath(".xml");
    }

    /**
     * Returns an empty string while no app context is registered, so callers must treat empty as
     * unavailable. Example: package a.b with suffix .v2.playerprefs.xml gives
     * <dataDir>/shared_prefs/a.b.v2.playerprefs.xml.
     */
    private static String getPrefsPath(String suffix) {
        Context context = SDKConfig.getApp();
        if (context == null) {
            return "";
        }
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(dir, context.getPackageName() + suffix).getAbsolutePath();
    }
}
