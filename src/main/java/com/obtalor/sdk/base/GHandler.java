/*
 * Posts work onto the main looper from any thread through one lazily created Handler; showToast
 * wraps a short Toast on the application context in such a post.
 */
package com.obtalor.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 主线程工具，任何线程均可调用
 */
public class GHandler {
    private static Handler mHandler;

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    private static synchronized Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper());
        return mHandler;
    }

    public static void runOnMainThread(Runnable r) {
        getHandler().post(r);
    }

    public static void waitForSecondMillis(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void showToast(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDKConfig.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
