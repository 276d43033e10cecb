/*
 * Declares friend calls, each aimed at another player's fuid except the info query, and each
 * returning server text.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 好友接口，返回服务器结果
 */
public interface ICFriend {
    String addFriend(String fuid);

    String agreenAddFriend(String fuid);

    String refuseAddFriend(String fuid);

    String delFriend(String fuid);

    String getFriendInfo();
}
