// Stand-in for the Tencent GDT ad SDK's entry point (com.qq.e): not the real SDK. It keeps the app id;
// start() answers on the main thread (success with an app id, failure without). Every ad of the stand-in
// loads only once the SDK is started and with a non-empty position id, otherwise it answers with an AdError.
// All listener calls of the stand-in are posted to the main thread.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    public static final int ERROR_INIT = 2001;
    public static final int ERROR_PARAM = 4001;

    public interface OnStartListener {
        void onStartFailed(Exception e);

        void onStartSuccess();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String sAppId;
    private static boolean sStarted;

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }

    public static void start(final OnStartListener listener) {
        sStarted = !TextUtils.isEmpty(sAppId);
        post(new Runnable() {
            @Override
            public void run() {
                if (sStarted) {
                    listener.onStartSuccess();
                } else {
                    listener.onStartFailed(new IllegalStateException("no app id"));
                }
            }
        });
    }

    /** The error a load of posId meets, or null when it can load. */
    public static AdError checkLoad(String posId) {
        if (!sStarted) {
            return new AdError(ERROR_INIT, "SDK not started");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(ERROR_PARAM, "empty posId");
        }
        return null;
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        handler.postDelayed(r, millis);
    }
}
