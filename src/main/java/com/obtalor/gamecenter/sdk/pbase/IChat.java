/*
 * Declares chat calls for buying message count and sending a message, both returning server text.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 聊天接口，返回服务器结果
 */
public interface IChat {
    String buyChatNum(int num);

    String sendChatMsg(String msg);
}
