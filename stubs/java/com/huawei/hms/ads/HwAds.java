// Stand-in for the Huawei ads SDK's entry point: not the real SDK. init keeps the app id; a splash of an app
// that was never initialised fails to load.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static boolean isInitialized() {
        return sAppId != null && sAppId.length() > 0;
    }
}
