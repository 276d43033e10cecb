/*
 * Holds helpers for the real-name module. One checks the package type by channel id. The other
 * sends a blocking JSON POST that merges the caller's parameters with the game id, the channel id
 * and, when asked, the device's Android ID.
 */
package com.obtalor.certification.utils;

import android.provider.Settings;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.support.utils.HttpClientSupport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名模块工具类
 */
public class Utils {

    /**
     * 是否是版号包
     */
    public static boolean isBHPackage() {
        return com.obtalor.sdk.base.utils.Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId());
    }

    /**
     * 同步上传参数（需在子线程调用），bindDevice 时附带设备标识；失败返回 ""
     */
    public static String uploadparams1(String url, boolean bindDevice, HashMap<String, String> params) {
        // Any failure, including a null params map, is logged and returned as "", the same value
        // returned for a null reply.
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
            // These puts run after the caller's entries are copied, so a caller key named gameid,
            // channelid or deviceid is overwritten; an appId of 7 is sent as the string "7".
            json.put("gameid", GameBaseConfig.getInstance().getAppId() + "");
            json.put("channelid", GameBaseConfig.getInstance().getChannelId());
            if (bindDevice) {
                json.put("deviceid", Settings.Secure.getString(SDKConfig.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            String ret = HttpClientSupport.post2(url, json);
            return ret == null ? "" : ret;
        } catch (Exception e) {
            GLog.ex(e);
        }
        return "";
    }
}
