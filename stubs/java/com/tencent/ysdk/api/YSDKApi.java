// Stand-in for Tencent YSDK (an outside sign-in SDK, not rebuilt): keeps the settings it is given, and
// login(platform) signs in a generated account and notifies the UserListener on the main thread
// (flag 0 = success; before init the flag is -1, as the SDK refuses to log in).
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static boolean inited;
    private static boolean antiAddictLog;
    private static boolean sensitivePermission;
    private static String mainActivity;
    private static UserListener userListener;
    private static AntiRegisterWindowCloseListener antiRegisterListener;

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLog = enable;
    }

    public static void setSensitivePermissionSwitchStatus(boolean show) {
        sensitivePermission = show;
    }

    public static void init(boolean debug) {
        inited = true;
    }

    public static void setMainActivity(String className) {
        mainActivity = className;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterListener = listener;
    }

    public static void login(final ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        if (inited) {
            ret.flag = 0;
            ret.open_id = platform.name().toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        } else {
            ret.flag = -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }
}
