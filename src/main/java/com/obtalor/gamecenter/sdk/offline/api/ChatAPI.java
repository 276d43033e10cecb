/*
 * Forwards chat purchases and messages to the IChat backend on ThreadPool, then delivers each
 * result to a Unity object and method that the caller names. The backend comes from ImplGet on
 * first use and is cached; while it is null, each call replies with an empty string.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.pbase.IChat;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class ChatAPI {
    private static IChat mIChat;

    private static IChat getIChat()
    {
        if (mIChat == null) {
            mIChat = ImplGet.getIChat();
        }
        return mIChat;
    }

    private static void sendMessageToUnity(String objectName, String methodName, String data) {
        SingleAPI.sendMessageToUnity(objectName, methodName, data);
    }

    private interface Executor {
        String doLogic();
    }

    /**
     * Unlike AllianceAPI, the Unity method name is chosen per call rather than fixed to OnResult,
     * and both names are passed through untouched.
     */
    private static void execute(final Executor executor, final String objectName, final String methodName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String data = executor.doLogic();
                sendMessageToUnity(objectName, methodName, data);
            }
        });
    }

    /**
     * num is forwarded unchecked, so zero or negative counts reach the backend as given.
     */
    public static void buyChatNum(final int num, String objectName, String methodName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getIChat() == null) return "";
                return getIChat().buyChatNum(num);
            }
        }, objectName, methodName);
    }

    public static void sendChatMsg(final String msg, String objectName, String methodName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getIChat() == null) return "";
                return getIChat().sendChatMsg(msg);
            }
        }, objectName, methodName);
    }
}
