/*
 * Each method posts its request on the shared ThreadPool, so the caller never blocks. Each then
 * passes the raw response string to the Unity object and method named by the caller. No parsing or
 * error mapping happens here, so Unity receives whatever the HTTP helper returns.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * @ClassName Season50011API
 */


public class Season50011API {

    /**
     * 上传分数
     * @param boss_id
     * @param score
     */
    public static void uploadScore(final int boss_id, final int score, final String objectName, final String methodName) {
        GLog.i("uploadScore :" + boss_id + "," + score);
        ThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // A put failure is ignored and the request is still sent, possibly with fewer
                // fields.
                try {
                    json.put("boss_id", boss_id);
                    json.put("score", score);
                } catch (Exception e) {
                }
                String data = HttpClientSupport.postL("https://accapi.service.example/esh/rnk.ad", json);

                UnityPlayer.UnitySendMessage(objectName, methodName, data);
            }
        });
    }

        /**
         * 获取最新排行榜
         */
    public static void getRankList(final int boss_id, final String objectName, final String methodName) {
        GLog.i("getRankList :" + boss_id);
        ThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("boss_id", boss_id);
                } catch (Exception e) {
                }
                String data = HttpClientSupport.postL("https://accapi.service.example/esh/rnk.ls", json);

                UnityPlayer.UnitySendMessage(objectName, methodName, data);

            }
        });
    }

    public static void GetModuleConfigs(final String objectName, final String methodName) {
        GLog.i("GetModuleConfigs");
        ThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // This overload always posts an empty JSON body. The other overload adds a lang
                // field.
                String data = HttpClientUtil.postValid("https://accapi.service.example/modules/getConfig", json);
                UnityPlayer.UnitySendMessage(objectName, methodName, data);
            }
        });
    }

    public static void GetModuleConfigs(String lang, final String objectName, final String methodName) {
        GLog.i("GetModuleConfigs");
        ThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Everything is inside one try: if building the body or posting fails, no Unity
                // message is sent and the caller gets no reply.
                try {
                    JSONObject json = new JSONObject();
                    json.put("lang", lang);

                    String data = HttpClientUtil.postValid("https://accapi.service.example/modules/getConfig", json);
                    UnityPlayer.UnitySendMessage(objectName, methodName, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
