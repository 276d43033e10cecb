// Stand-in for the GDT ad SDK (com.qq.e): not the real SDK. The data the reward is verified with.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private String customData;
    private String userId;

    public String getCustomData() {
        return customData;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setCustomData(String data) {
            options.customData = data;
            return this;
        }

        public Builder setUserId(String id) {
            options.userId = id;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
