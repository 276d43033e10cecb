/*
 * Static process-wide map: a missing key returns null, and setting an existing key replaces its
 * value.
 */
package com.games.gp.sdks.ad.channel;

import java.util.HashMap;

/**
 * 进程内的键值缓存，GDTBid 与广告页面共用
 */
public class Redis {
    private static final HashMap<String, Object> map = new HashMap<>();

    public static void setKey(String key, Object value) {
        map.put(key, value);
    }

    public static Object getKey(String key) {
        return map.get(key);
    }
}
