// Stand-in for the Kuaishou attribution SDK's TurboConfig: not the real SDK. Holds the values its builder is given.
package com.kwai.monitor.log;

import android.content.Context;

/**
 * The builder's setters fill one config, which build returns; getOAID gives "" when no proxy is
 * set, and the debug switch is stored but never read.
 */
public class TurboConfig {
    private String appId;
    private String appName;
    private boolean enableDebug;
    private OAIDProxy oaidProxy;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getOAID() {
        return oaidProxy == null ? "" : oaidProxy.getOAID();
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            config.oaidProxy = proxy;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
