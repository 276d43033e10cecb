/*
 * Provides a lazily created singleton that sends heartbeats through a single PlaneOnLineBiz it
 * keeps for its lifetime, and posts page logs.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.p307.PlaneOnLineBiz;

/**
 * 心跳与页面日志
 *
 * 心跳走 307 联网接口 PlaneOnLineBiz.checkHeart（该接口不带 ext）
 */
public class PlaneBiz {
    private static final String RECHARGE_LOG_URL = "https://netapi.gamebackend.example/user/addRechargeLog";

    private static PlaneBiz instance;

    private final PlaneOnLineBiz onLineBiz = new PlaneOnLineBiz();

    public static synchronized PlaneBiz getInstance() {
        if (instance == null) {
            instance = new PlaneBiz();
        }
        return instance;
    }

    public String heartBeat(String ext) {
        Log.i("PlaneBiz", "heartBeat " + ext);
        // ext is only logged, because checkHeart takes no arguments; the method returns
        // checkHeart's reply.
        return onLineBiz.checkHeart();
    }

    /**
     * 上传页面日志，返回服务器的结果
     */
    public String addRechargeLog(String data) {
        // The whole payload goes under the single key data.
        return HttpClientUtil.postParams(RECHARGE_LOG_URL, "data", data);
    }
}
