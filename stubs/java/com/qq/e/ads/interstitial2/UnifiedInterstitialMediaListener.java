// Stand-in for the GDT ad SDK (com.qq.e): not the real SDK. The stand-in's interstitials are not videos, so
// it never calls these.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoStart();

    void onVideoReady(long duration);

    void onVideoPause();

    void onVideoLoading();

    void onVideoInit();

    void onVideoError(AdError error);

    void onVideoComplete();

    void onVideoPageOpen();

    void onVideoPageClose();
}
