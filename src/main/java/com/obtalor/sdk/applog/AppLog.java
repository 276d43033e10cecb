/*
 * Wraps a log type and its JSON text with game id, channel id and the current time, then posts it
 * from a pool thread and ignores the reply.
 */
package com.obtalor.sdk.applog;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * SDK 日志上报(GameIntent、GameStep、envcheck 等)，后台发送，不向调用方抛出异常
 */
public class AppLog {
    private static final String URL = "https://api.sdk-host.example/applog/sdkLog";

    public static void reportSDKLog(String type, String json) {
        try {
            final JSONObject body = new JSONObject();
            body.put("type", type);
            // data is the caller's JSON passed as a string, so it is nested as text, not as an
            // object.
            body.put("data", json);
            body.put("gameId", GameBaseConfig.getInstance().getAppId());
            body.put("channelId", GameBaseConfig.getInstance().getChannelId());
            body.put("time", System.currentTimeMillis());
            GLog.i("reportSDKLog " + body);
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    HttpClientSupport.post2(URL, body);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable keeps even errors from the config or the thread pool inside this
            // method.
            GLog.ex(e);
        }
    }

    public static void reportSDKEvents(String name, String value) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("value", value);
            // Events go out with type SDKEvents and a name/value pair as the data text.
            reportSDKLog("SDKEvents", json.toString());
        } catch (Throwable e) {
            GLog.ex(e);
        }
    }
}
