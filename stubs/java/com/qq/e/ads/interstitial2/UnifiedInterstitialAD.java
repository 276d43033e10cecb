// Stand-in for the GDT ad SDK's interstitial (com.qq.e): not the real SDK. loadAD: onADReceive then
// onVideoCached, or onNoAD. show() of a loaded ad lays an AdPanel over the activity: onADOpened,
// onADExposure, onRenderSuccess; its close button gives onADClosed. show() before a load gives onRenderFail.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPanel;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) {
    }

    public void loadAD() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onRenderFail();
                    return;
                }
                new AdPanel(activity, "插屏广告 " + posId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClosed();
                    }
                });
                listener.onADOpened();
                listener.onADExposure();
                listener.onRenderSuccess();
            }
        });
    }
}
