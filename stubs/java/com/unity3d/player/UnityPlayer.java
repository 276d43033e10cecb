// Stand-in for the Unity engine's UnityPlayer: not the real engine. It holds the current activity and
// records every UnitySendMessage (printed as one line and kept in `messages` for tests and the start command).
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, as {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
        messages.add(new String[]{obj, method, msg});
    }
}
