/*
 * Exposes the float icon item currently on display, held in a static field.
 */
package com.games.gp.sdks.newad;

/**
 * 当前展示中的悬浮图标广告
 */
public class FloatIconManager {
    private static BiddingItem mCurDisplayItem;

    public static BiddingItem getCurDisplayItem() {
        return mCurDisplayItem;
    }
}
