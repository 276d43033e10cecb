/*
 * Single-method callback used to resume the game after a launch splash.
 */
package com.games.gp.sdks.ad.channel;

/**
 * 开屏广告结束回调，true 表示开屏已结束可以进入游戏
 */
public interface OpenADListener {
    void onResult(boolean ret);
}
