/*
 * Finds payment platforms from asset file names and keeps one adapter per platform in insertion
 * order. buildAllPlatform registers, for each payment_res/joy_payment_<name>.txt, the class
 * Platform<NAME> in this package, created by reflection and initialised with its <name>Config
 * block. Lookups, the current platform and forEach all read the same map under the class lock.
 * forEach iterates a snapshot, so callbacks may call back into the manager.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.fxlib.util.android.FAJson;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付平台管理：每个 payment_res/joy_payment_&lt;name&gt;.txt 对应一个平台，
 * 打进包的 com.obtalor.PaymentSdkV2.model.Platform&lt;NAME&gt; 即为该平台的适配器
 */
public class PlatformManager {

    public interface PlatformCallback {
        /**
         * @return true 停止遍历
         */
        boolean onResult(String platform, PlatformAdapter adapter);
    }

    private static final String RES_DIR = "payment_res";
    /**
     * The map keeps registration order, which decides getCurrentPlatform and which exit adapter
     * wins.
     */
    private static final Map<String, PlatformAdapter> mPlatforms = new LinkedHashMap<String, PlatformAdapter>();

    public static synchronized void buildAllPlatform() {
        Context context = SDKConfig.getApp();
        // A non-empty map means an earlier build registered something, so repeat calls do nothing;
        // if nothing was registered, the next call scans again.
        if (context == null || !mPlatforms.isEmpty())
            return;
        String[] files = null;
        try {
            files = context.getAssets().list(RES_DIR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed listing leaves files null, and nothing is registered.
        for (int i = 0; files != null && i < files.length; i++) {
            String file = files[i];
            if (!file.startsWith("joy_payment_") || !file.endsWith(".txt"))
                continue;
            // joy_payment_abc.txt gives the name "abc", which later maps to the class PlatformABC.
            String name = file.substring("joy_payment_".length(), file.length() - ".txt".length());
            try {
                // Locale.US keeps the upper-casing independent of the device locale; a Turkish
                // locale, for example, would turn i into a dotted capital I.
                Class<?> clazz = Class.forName(PlatformManager.class.getPackage().getName() + ".Platform" + name.toUpperCase(Locale.US));
                // The class needs a public no-argument constructor; failures to load, create or
                // cast land in the catch and skip that file.
                PlatformAdapter adapter = (PlatformAdapter) clazz.newInstance();
                adapter.init(name, new FAJson(context, RES_DIR + "/" + file).optJSONObject(name + "Config"));
                mPlatforms.put(name, adapter);
                GLog.i("支付平台: " + name);
            } catch (Throwable e) {
                // 只有配置没有适配器的平台（如投放配置）
                GLog.d("no adapter for " + name);
            }
        }
    }

    public static synchronized PlatformAdapter get(String platform) {
        // A null name returns null without touching the map.
        return platform == null ? null : mPlatforms.get(platform);
    }

    /**
     * 计费使用的平台：第一个注册的平台，没有时为 ""
     */
    public static synchronized String getCurrentPlatform() {
        // Returns the first key in registration order, which is the first matching file the asset
        // listing gave.
        for (String name : mPlatforms.keySet())
            return name;
        return "";
    }

    /**
     * 有自己退出流程的平台名，否则 "common"（通用退出框）
     */
    public static String getExitAdapter(Activity activity) {
        // A single-element array lets the anonymous callback write the result.
        final String[] ret = {"common"};
        forEach(new PlatformCallback() {
            @Override
            public boolean onResult(String platform, PlatformAdapter adapter) {
                if (adapter.hasChannelExit()) {
                    ret[0] = platform;
                    // The first platform with its own exit wins and stops the scan.
                    return true;
                }
                return false;
            }
        });
        return ret[0];
    }

    public static boolean supportChannelPlatform(String platform) {
        PlatformAdapter adapter = get(platform);
        // Unknown platforms do not count as channel platforms.
        return adapter != null && adapter.isChannelPlatform();
    }

    public static void forEach(PlatformCallback callback) {
        List<Map.Entry<String, PlatformAdapter>> list;
        synchronized (PlatformManager.class) {
            // The entries are copied under the lock and iterated outside it, so callbacks run
            // without holding the class lock.
            list = new ArrayList<Map.Entry<String, PlatformAdapter>>(mPlatforms.entrySet());
        }
        for (Map.Entry<String, PlatformAdapter> entry : list) {
            if (callback.onResult(entry.getKey(), entry.getValue()))
                return;
        }
    }
}
