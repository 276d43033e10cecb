// Stand-in for the ByteDance ad conversion SDK: not the real SDK. No network; init is recorded through AppLog.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLog) {
        System.out.println("BDConvert init");
    }
}
