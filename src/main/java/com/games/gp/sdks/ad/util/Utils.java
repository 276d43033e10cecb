/*
 * Resource-id and orientation helpers used by the ad views.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

    /**
     * 按名字和类型取应用包内的资源 id，没有时为 0
     */
    public static int getId(Context ctx, String name, String type) {
        // Uses the context's own package name, so resources from a library must be merged into the
        // host app to be found.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /**
     * 当前是否横屏
     */
    public static boolean islandspace(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
