/*
 * Fetches the server clock on each call and stores both the raw timestamp and its offset from the
 * device clock, as strings, in shared preferences.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 全局参数：服务器时间
 */
public class AllParamBiz {
    private static final String URL_SERVER_TIME = "https://api.sdk-host.example/allparam/getServerTime";
    private static AllParamBiz mInstance = new AllParamBiz();

    public static AllParamBiz getInstance() {
        return mInstance;
    }

    /**
     * 拉取服务器时间戳(毫秒)，保存它与本机时间的差值；失败时不改动已保存的值
     */
    public void getServerTimeParam() {
        try {
            String reply = HttpClientSupport.post2(URL_SERVER_TIME, new JSONObject());
            long time = new JSONObject(reply).getJSONObject("data").getLong("time");
            SharePreSaver.set(SDKConfig.getApp(), "server_time", String.valueOf(time));
            // The offset is server time minus local time: a server time of 1000500 against a local
            // 1000000 stores "500", and adding that to the local clock estimates server time. Both
            // keys are written only after the reply parses, so a bad reply changes neither.
            SharePreSaver.set(SDKConfig.getApp(), "server_time_diff", String.valueOf(time - System.currentTimeMillis()));
        } catch (Exception e) {
            GLog.i("getServerTimeParam failed " + e);
        }
    }
}
