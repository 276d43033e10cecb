// Stand-in for the Tencent GDT user-action SDK: not the real SDK. No network; it records each call
// (printed and kept in `received`, which ActionUtils shares).
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    static void record(String line) {
        System.out.println("GDTAction " + line);
        received.add(line);
    }

    public static void init(Context context, String actionId, String secretKey, ChannelType channelType, String channelId) {
        record("init " + actionId + " " + channelType + " " + channelId);
    }

    public static void start() {
        record("start");
    }

    public static void logAction(String action) {
        record("logAction " + action);
    }
}
