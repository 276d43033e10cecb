/*
 * Forwards messages to Unity objects through UnityPlayer.UnitySendMessage, logging each one, and
 * exposes the current Unity activity. Both sendMessageToUnity overloads and UnitySendMessage end
 * in the same call.
 */
package com.obtalor.sdk.base;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * 与 Unity 通信
 */
public class UnityHelper {

    public static Activity getUnityPlayerActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void sendMessageToUnity(String obj, String method, String msg) {
        GLog.i("sendMessageToUnity " + obj + "." + method + ":" + msg);
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }

    /**
     * callback 为游戏传入的对象名，结果发送到其 OnResult
     */
    public static void sendMessageToUnity(String callback, String msg) {
        sendMessageToUnity(callback, "OnResult", msg);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        sendMessageToUnity(obj, method, msg);
    }
}
