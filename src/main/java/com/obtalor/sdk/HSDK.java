/*
 * Takes key/value data from the game, merges it into the shared ParamControl params, and posts the
 * same keys plus app_id and channel_id to a report URL on a pool thread. The two public entry
 * points differ only in the URL, and neither reads its Activity argument.
 */
package com.obtalor.sdk;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏上传的区服、角色数据：存入 ParamControl（网页地址带上 server_id / zone_id），并上报服务器
 */
public class HSDK {
    private static final String GAME_DATA_URL = "https://games.service.example/game/uploadData";
    private static final String GAME_USER_URL = "https://games.service.example/game/uploadUser";

    public static void upLoadGameData(Activity act, HashMap<String, String> data) {
        upLoad(GAME_DATA_URL, data);
    }

    public static void upLoadGame(Activity act, HashMap<String, String> data) {
        upLoad(GAME_USER_URL, data);
    }

    private static void upLoad(final String url, HashMap<String, String> data) {
        final JSONObject json = new JSONObject();
        try {
            JSONObject params = ParamControl.getParams();
            // Copies the current params through their string form, so the merge builds a new
            // object instead of editing the stored one. Null params start from an empty object.
            JSONObject merged = params == null ? new JSONObject() : new JSONObject(params.toString());
            for (Map.Entry<String, String> entry : data.entrySet()) {
                merged.put(entry.getKey(), entry.getValue());
                json.put(entry.getKey(), entry.getValue());
            }
            ParamControl.setParams(merged);
            json.put("app_id", GameBaseConfig.getInstance().getAppId());
            json.put("channel_id", GameBaseConfig.getInstance().getChannelId());
        } catch (Exception e) {
            GLog.ex(e);
            // A failure before setParams leaves the stored params unchanged, and in every failure
            // case nothing is posted.
            return;
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The reply is only logged; a failed post never reaches the caller.
                GLog.i("HSDK upLoad " + url + " ret=" + HttpClientSupport.post2(url, json));
            }
        });
    }
}
