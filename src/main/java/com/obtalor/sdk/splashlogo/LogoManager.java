/*
 * Singleton registry of AbsLogo players keyed by name. initLogos replaces the whole map with
 * LogoConfig's map, so a lookup made before that call sees an empty map.
 */
package com.obtalor.sdk.splashlogo;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存由 LogoConfig 创建的 logo，按 logo_name 查找(如 "begin_logo")
 */
public class LogoManager {
    private static LogoManager mInstance = new LogoManager();
    private Map<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

    public static LogoManager getInstance() {
        return mInstance;
    }

    /**
     * 配置未加载时 LogoConfig.getLogoMap 抛出异常，由调用方处理
     */
    public static void initLogos() {
        mInstance.mLogoMap = LogoConfig.getInstance().getLogoMap();
    }

    public Map<String, AbsLogo> getLogoMap() {
        return mLogoMap;
    }
}
