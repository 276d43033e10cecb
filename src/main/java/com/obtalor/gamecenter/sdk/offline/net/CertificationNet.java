/*
 * Posts the same identity body to two reward endpoints and returns the raw reply. The body is
 * built fresh on each call from the user id, the certification username and the app and channel
 * ids.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/**
 * 实名奖励网络请求（同步，需在子线程调用），返回服务器原文
 */
public class CertificationNet {
    private static final String URL_CHECK_REWARD = "https://api.example/certification/checkReward";
    private static final String URL_GET_REWARD = "https://api.example/certification/getReward";

    private JSONObject buildParams() {
        JSONObject json = new JSONObject();
        // If a put throws, the exception is logged and the object is returned with only the keys
        // set before the failure.
        try {
            json.put("uid", SdkAPI.getUid());
            json.put("account", CertifiactionConfig.getUsername());
            // The app id is sent as a string, so 1024 becomes "1024".
            json.put("gameid", SdkAPI.getAppId() + "");
            json.put("channelid", SdkAPI.getChannelId());
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }

    //是否已领取实名奖励
    public String checkRealNameIsGetReward() {
        return HttpClientUtil.postJSON(URL_CHECK_REWARD, buildParams());
    }

    //领取实名奖励
    public String getRealNameReward() {
        return HttpClientUtil.postJSON(URL_GET_REWARD, buildParams());
    }
}
