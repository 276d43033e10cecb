// Stand-in for the GDT ad SDK (com.qq.e): not the real SDK.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADOpened();

    void onADLeftApplication();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onVideoCached();

    void onRenderSuccess();

    void onRenderFail();
}
