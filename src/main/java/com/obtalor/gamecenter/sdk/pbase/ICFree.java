/*
 * Declares free-ranking calls keyed by a rankType string; each returns the server's raw reply, and
 * submit and increase share one signature.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 自由排行榜接口，返回服务器结果
 */
public interface ICFree {
    String getConfig();

    String getRanksT(String rankType, int startRank, int limit);

    String getNearRank(String rankType, int nearLimit);

    String submitScore(String rankType, int score, String ext, long time, String nonce);

    String increaseScore(String rankType, int score, String ext, long time, String nonce);
}
