/*
 * Maps event names to lists of listeners; registering the same listener twice makes it fire twice
 * per dispatch.
 */
package com.obtalor.sdk.base.event;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件分发，同一事件可注册多个监听，同步回调
 */
public class GEventsDispatcher {
    private static final Map<String, List<GEvents>> mEvents = new HashMap<>();

    public static synchronized void registerEvents(String name, GEvents events) {
        List<GEvents> list = mEvents.get(name);
        if (list == null) {
            list = new ArrayList<>();
            mEvents.put(name, list);
        }
        list.add(events);
    }

    public static void dispatchEvent(String name, JSONObject params) {
        List<GEvents> list;
        synchronized (GEventsDispatcher.class) {
            // Listeners are copied under the lock and called outside it. A listener that registers
            // more listeners does not disturb this loop, and those fire from the next dispatch.
            list = mEvents.containsKey(name) ? new ArrayList<>(mEvents.get(name)) : new ArrayList<GEvents>();
        }
        for (GEvents events : list)
            events.onEvent(name, params);
    }
}
