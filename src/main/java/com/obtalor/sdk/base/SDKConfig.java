/*
 * Holds the current Activity and its Application as static state, and loads optional modules
 * listed in the module.chg asset. doModuleInit first records the activity. While the module list
 * is still empty, it then creates each listed class with its no-argument constructor. It calls
 * onLoad on IModule instances and registers IAccount instances with AccountAPI.
 * getAppActivityModules filters the loaded list for DefaultAppActivity instances.
 */
package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;

import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.base.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局上下文：启动时为闪屏页，之后为游戏页
 */
public class SDKConfig {
    private static Activity mActivity;
    private static Application mApp;
    /**
     * Loaded module instances in file order; getModules hands out this live list.
     */
    private static final List<Object> mModules = new ArrayList<Object>();

    public static Activity getActivity() {
        return mActivity;
    }

    public static Application getApp() {
        return mApp;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
        // getApp depends on this call, so it returns null until an Activity is set; a null
        // activity throws here.
        mApp = activity.getApplication();
    }

    /**
     * 记录上下文，加载 module.chg 中的模块：{"modules":[{"name":..,"class":..}]}，
     * 没有编进包的模块跳过。只加载一次。
     */
    public static synchronized void doModuleInit(Activity activity) {
        setActivity(activity);
        // An empty list means nothing has loaded yet, so if every module failed, the file is read
        // again on the next call.
        if (!mModules.isEmpty()) {
            return;
        }
        JSONObject json = Utils.readAsJson(activity, "module.chg");
        JSONArray list = json == null ? null : json.optJSONArray("modules");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            try {
                // Class.forName throws for a class absent from the package. The catch below logs
                // it and moves on to the next entry; a null item also ends up there.
                Object module = Class.forName(item.optString("class")).newInstance();
                mModules.add(module);
                if (module instanceof IModule) {
                    ((IModule) module).onLoad(mApp, item.optString("name"), item.optString("dex"));
                }
                // Checked on its own, so one object can be both an IModule and an IAccount.
                if (module instanceof IAccount) {
                    AccountAPI.register((IAccount) module);
                }
            } catch (Throwable e) {
                GLog.i("module not loaded: " + item + " " + e);
            }
        }
    }

    /**
     * 已加载的、接收游戏 Activity 生命周期的模块
     */
    public static List<DefaultAppActivity> getAppActivityModules() {
        // Returns a new list on each call, so callers may change it without touching mModules.
        List<DefaultAppActivity> ret = new ArrayList<DefaultAppActivity>();
        for (Object module : mModules) {
            if (module instanceof DefaultAppActivity) {
                ret.add((DefaultAppActivity) module);
            }
        }
        return ret;
    }

    /**
     * 已加载的模块
     */
    public static List<Object> getModules() {
        return mModules;
    }
}
