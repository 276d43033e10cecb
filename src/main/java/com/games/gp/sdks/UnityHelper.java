/*
 * Forwards a message for a Unity game object's method to the base SDK helper.
 */
package com.games.gp.sdks;

public class UnityHelper {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        com.obtalor.sdk.base.UnityHelper.sendMessageToUnity(gameObject, method, message);
    }
}
