// Stand-in for the Huawei ads SDK's request options: not the real SDK. Carries nothing.
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
