/*
 * Builds a JSON record for one ad event, posts it through Support.post2 and logs and returns the
 * reply.
 */
package com.games.gp.sdks.ad.net;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.support.utils.Support;

import org.json.JSONObject;

/**
 * 广告结果日志
 */
public class ADNet {
    /** 广告日志地址 */
    public static String AD_LOG_URL = "https://api.sample-ads.example/biddingad/sendAdResult";

    private static ADNet Instance = new ADNet();

    public static ADNet getInstance() {
        return Instance;
    }

    /**
     * 同步上报一条广告结果，返回服务器应答
     */
    public String SendAdResult(String adName, PushType type, int pos, String msg, String resultData) {
        // If any put throws, the later fields are skipped, but the partly filled object is still
        // posted.
        JSONObject json = new JSONObject();
        try {
            json.put("adversion", AdAPIV2.adVersion);
            json.put("adName", adName);
            json.put("pushType", type.getValue());
            json.put("pos", pos);
            json.put("msg", msg);
            json.put("resultData", resultData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = Support.post2(AD_LOG_URL, json);
        Logger.i("SendAdResult:" + ret);
        return ret;
    }
}
