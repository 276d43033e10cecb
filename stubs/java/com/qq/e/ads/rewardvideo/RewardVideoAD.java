// Stand-in for the GDT ad SDK's reward video (com.qq.e): not the real SDK. loadAD: onADLoad then onVideoCached,
// or onError (errors only before the video is cached). showAD() of a loaded ad lays an AdPanel over the
// activity: onADShow, onADExpose; after VIDEO_MILLIS onVideoComplete and onReward; the panel's close button
// gives onADClose (before the reward too). An ad plays once.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPanel;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static final long VIDEO_MILLIS = 5000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;
    private boolean closed;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posId);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                new AdPanel((Activity) context, "激励视频 " + posId, new Runnable() {
                    @Override
                    public void run() {
                        closed = true;
                        listener.onADClose();
                    }
                });
                listener.onADShow();
                listener.onADExpose();
                GDTAdSdk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (closed) {
                            return;
                        }
                        listener.onVideoComplete();
                        Map<String, Object> reward = new HashMap<>();
                        reward.put("transId", posId + "_" + System.currentTimeMillis());
                        if (options != null) {
                            reward.put("userId", options.getUserId());
                        }
                        listener.onReward(reward);
                    }
                }, VIDEO_MILLIS);
            }
        });
    }
}
