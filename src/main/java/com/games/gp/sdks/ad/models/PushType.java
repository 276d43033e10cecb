/*
 * Ad type enum with fixed integer codes; Parse scans linearly and maps any unknown code, for
 * example 9, to Null.
 */
package com.games.gp.sdks.ad.models;

/**
 * 广告类型，数值与配置及 Unity 传入的 type 对应
 */
public enum PushType {
    Null(0),
    Banner(1),
    AD(2),
    Video(3),
    NativeTemplate(4),
    NativeSelfRender(5),
    OpenAD(6),
    InformationFlow(7);

    private final int value;

    PushType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PushType Parse(int value) {
        for (PushType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return Null;
    }
}
