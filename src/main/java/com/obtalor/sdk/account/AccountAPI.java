/*
 * Forwards account calls to the single IAccount registered at module load. With none registered,
 * checkHasAccount returns false and showLogin answers the callback with (null, null) at once.
 */
package com.obtalor.sdk.account;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 账号入口：转给已加载的账号模块
 */
public class AccountAPI {
    private static IAccount mAccount;

    // 模块加载时注册
    public static void register(IAccount account) {
        // A later register call replaces the earlier module.
        mAccount = account;
    }

    public static boolean checkHasAccount(Context context) {
        return mAccount != null;
    }

    public static void showLogin(Activity activity, GAction2<String, JSONObject> callback) {
        if (mAccount == null) {
            callback.onResult(null, null);
            return;
        }
        mAccount.showLogin(activity, callback);
    }
}
