// Stand-in for the ByteDance AppLog attribution SDK: not the real SDK. No network; it records what it
// receives (one line per call, printed and kept in `received`).
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static final AppLog instance = new AppLog();

    static void record(String line) {
        System.out.println("AppLog " + line);
        received.add(line);
    }

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config.getAid() + " " + config.getChannel());
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params);
    }
}
