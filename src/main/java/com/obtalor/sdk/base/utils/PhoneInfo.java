/*
 * A single enum instance holds the Android ID in memory only; it reads as an empty string until
 * setAndroidId is called.
 */
package com.obtalor.sdk.base.utils;

/**
 * 设备信息缓存
 */
public enum PhoneInfo {
    Instance;

    private String androidId = "";

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
