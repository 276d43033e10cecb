// Stand-in for the ByteDance AppLog SDK's InitConfig: not the real SDK. Holds the app id, channel and switches.
package com.bytedance.applog;

/**
 * Holds the app id and channel for reading back; the other setters only store switches that
 * nothing in this stub reads.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private boolean enablePlay;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean macEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setUriConfig(int config) {
        uriConfig = config;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }
}
