/*
 * Stand-in for the ByteDance Hume SDK (reads the channel written into a distributed APK): not the real SDK.
 * This build carries no channel block, so the channel is always "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
