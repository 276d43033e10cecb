/*
 * Keeps a JSON array of payment sessions in a private SharedPreferences file. startSession appends
 * a new session object. startOrder, setOrderId, addRetStatus and addEvent change the in-memory
 * current session and then overwrite the last stored element with it. Events that arrive with no
 * open session, or after the session has a status, wait in mEvents and go into the next session.
 * send reports every stored session through AppLog.reportSDKLog, then clears the stored array and
 * the current session. Every public method except flush is synchronized on the class, and flush
 * only calls send.
 */
package com.obtalor.sdk.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付会话日志：每次计费一条记录（实名状态、计费点、下单、结果、游戏事件），
 * 保存在本地直到通过 AppLog 发送；本次进程没发出的在下次启动 flush 时发送
 */
public class PayLogManager {
    private static final String SP_NAME = "sdk_pay_log";
    private static final String KEY_SESSIONS = "sessions";

    /**
     * Session being filled; null before the first startSession and after send, and in that state
     * put does nothing.
     */
    private static JSONObject mSession;
    /** 会话开始前游戏设置的事件，计入下一次会话 */
    private static JSONObject mEvents = new JSONObject();

    public static synchronized void startSession(Context context, boolean isRealName, int age, String certPlat,
                                                 boolean isRealing, String chargeIndex, String price, String payPlatform) {
        try {
            mSession = new JSONObject();
            mSession.put("startTime", System.currentTimeMillis());
            mSession.put("isRealName", isRealName);
            mSession.put("age", age);
            mSession.put("certPlat", certPlat);
            mSession.put("isRealing", isRealing);
            mSession.put("chargeIndex", chargeIndex);
            mSession.put("price", price);
            mSession.put("payPlatform", payPlatform);
            // The pending events object moves into the session by reference and a fresh one
            // replaces it, so events set before this call belong to this session only.
            mSession.put("events", mEvents);
            mEvents = new JSONObject();
            // The new session is appended, so update treats the last stored element as the current
            // session.
            JSONArray sessions = load();
            sessions.put(mSession);
            save(sessions);
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    public static synchronized void startOrder() {
        put("orderTime", System.currentTimeMillis());
    }

    public static synchronized void setOrderId(String orderId) {
        put("orderId", orderId);
    }

    public static synchronized void addRetStatus(int status, String msg) {
        put("status", status);
        put("msg", msg);
    }

    public static synchronized void addEvent(String key, String value) {
        try {
            // 会话有结果后设置的事件计入下一次会话
            if (mSession == null || mSession.has("status")) {
                mEvents.put(key, value);
            } else {
                mSession.getJSONObject("events").put(key, value);
                update();
            }
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    /**
     * 发送所有未发送的会话
     */
    public static synchronized void send() {
        JSONArray sessions = load();
        for (int i = 0; i < sessions.length(); i++) {
            AppLog.reportSDKLog("PayLog", sessions.optJSONObject(i).toString());
        }
        // With the session cleared, later startOrder, setOrderId and addRetStatus calls are
        // ignored until the next startSession, and later events wait in mEvents.
        mSession = null;
        save(new JSONArray());
    }

    /**
     * 启动时发送之前进程留下的会话
     */
    public static void flush() {
        send();
    }

    private static void put(String key, Object value) {
        if (mSession == null)
            return;
        try {
            mSession.put(key, value);
            update();
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    /** 当前会话是保存列表的最后一条 */
    private static void update() throws Exception {
        JSONArray sessions = load();
        // If the stored list was cleared or could not be parsed, the change stays in memory only
        // and is not written.
        if (sessions.length() == 0)
            return;
        sessions.put(sessions.length() - 1, mSession);
        save(sessions);
    }

    private static SharedPreferences sp() {
        Context context = SDKConfig.getApp();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static JSONArray load() {
        try {
            SharedPreferences sp = sp();
            // Without an Application from SDKConfig, or with stored text that is not a JSON array,
            // this yields an empty array.
            return new JSONArray(sp == null ? "[]" : sp.getString(KEY_SESSIONS, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static void save(JSONArray sessions) {
        SharedPreferences sp = sp();
        // Without an Application the write is skipped silently; apply writes to disk
        // asynchronously.
        if (sp != null)
            sp.edit().putString(KEY_SESSIONS, sessions.toString()).apply();
    }
}
