/*
 * Lazily creates one shared instance under a class lock and exposes its guest-login flag, which
 * starts false and is not changed by any method here.
 */
package com.obtalor.gamecenter.sdk.p50011.guest;

/**
 * 游客登录状态（游客登录时关闭实名防沉迷）
 */
public class AccGuestLoginData {
    private static AccGuestLoginData mInstance = null;
    private boolean mGuestLogin = false;

    public static synchronized AccGuestLoginData Instance() {
        if (mInstance == null) {
            mInstance = new AccGuestLoginData();
        }
        return mInstance;
    }

    public boolean getGuestLogin() {
        return mGuestLogin;
    }
}
