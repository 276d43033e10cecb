/*
 * Base for config classes that load one JSON asset when constructed and read typed values with
 * defaults.
 */
package com.obtalor.sdk.base.config;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Utils;

import org.json.JSONObject;

/**
 * 读取 assets 下的配置文件（JSON）
 */
public abstract class AbsConfig {
    private JSONObject mConfig;

    protected AbsConfig(String fileName, boolean flag) {
        // The asset is read through the Application from SDKConfig, so subclasses should be built
        // after an Activity is set; a missing file leaves an empty object.
        mConfig = Utils.readAsJson(SDKConfig.getApp(), fileName);
        if (mConfig == null)
            mConfig = new JSONObject();
    }

    protected int get(String key, int def) {
        // optInt also converts numeric strings and otherwise falls back to def.
        return mConfig.optInt(key, def);
    }

    protected String get(String key, String def) {
        return mConfig.optString(key, def);
    }

    protected boolean get(String key, boolean def) {
        return mConfig.optBoolean(key, def);
    }
}
