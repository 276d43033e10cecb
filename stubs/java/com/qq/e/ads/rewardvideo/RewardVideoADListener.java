// Stand-in for the GDT ad SDK (com.qq.e): not the real SDK.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADClose();

    void onReward(Map<String, Object> map);

    void onVideoCached();

    void onError(AdError error);

    void onVideoComplete();

    void onADShow();

    void onADLoad();

    void onADExpose();

    void onADClick();
}
