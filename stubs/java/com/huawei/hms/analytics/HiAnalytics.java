// Stand-in for the Huawei analytics SDK: not the real SDK. No network; each event is recorded as
// "<event> <bundle as JSON, keys sorted>" (printed and kept in `received`).
package com.huawei.hms.analytics;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class HiAnalytics {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static final HiAnalytics instance = new HiAnalytics();

    public static HiAnalytics getInstance(Context context) {
        return instance;
    }

    public void onEvent(String event, Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : new TreeSet<String>(bundle.keySet())) {
                json.put(key, String.valueOf(bundle.get(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String line = event + " " + json;
        System.out.println("HiAnalytics " + line);
        received.add(line);
    }
}
