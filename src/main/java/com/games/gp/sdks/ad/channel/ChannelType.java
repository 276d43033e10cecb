/*
 * Ad channel enum that maps a plat string to a value and to that channel's singleton bidder.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.newad.BaseBid;

/**
 * 广告平台，plat 字符串与之对应
 */
public enum ChannelType {
    Null,
    gdt,
    huaweiad;

    public static ChannelType ParesType(String plat) {
        for (ChannelType t : values()) {
            // Matching ignores case and skips Null, so "GDT" gives gdt, while null or an unknown
            // string falls through to Null.
            if (t != Null && t.name().equalsIgnoreCase(plat)) {
                return t;
            }
        }
        return Null;
    }

    public BaseBid ChannelBid() {
        switch (this) {
            case gdt:
                return GDTBid.getInstance();
            case huaweiad:
                return HUAWEIADBid.getInstance();
            // Null has no bidder, so callers get null.
            default:
                return null;
        }
    }
}
