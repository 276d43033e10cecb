/*
 * Opens the in-game ad page in a dialog web view, passing the encrypted activity list and the
 * accumulated total as request parameters.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;

import java.util.HashMap;

/**
 * 游戏内广告页：带上活动列表和累计充值打开广告网页
 */
public class GameAdBiz {
    private static GameAdBiz instance;

    public static synchronized GameAdBiz getInstance() {
        if (instance == null) {
            instance = new GameAdBiz();
        }
        return instance;
    }

    /**
     * 主线程调用
     */
    public void showInitAd() {
        String url = UrlUtils.getInstance().getUrlConfig("https://games.service.example/ad/");
        HashMap<String, String> param = new HashMap<String, String>();
        // Both values come from Global's own fields, not from Global.activityData, so they reflect
        // whatever was last assigned there; the total is sent as a decimal string such as "30".
        param.put("data", EncryptUtil.encrypt(Global.activityList));
        param.put("totalPrice", String.valueOf(Global.totalPrice));
        SingleAPI.showWebViewByDialog(url, param);
    }
}
