// Stand-in for the GDT ad SDK's self-render ad data (com.qq.e): not the real SDK. The pattern follows the
// position id (its hash, one of the four AdPatternType values); image URLs are empty (nothing is fetched). An
// ad binds once: after bindAdToView the exposure is posted (so it reaches a listener set right after);
// a second bind gives onADError. Taps on the bound views give onADClicked. destroy() drops the listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;

public class NativeUnifiedADData {
    public static final int ERROR_SHOWN = 5013;

    private final String posId;
    private final int patternType;
    private NativeADEventListener listener;
    private boolean bound;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
        this.patternType = (posId.hashCode() & 0x7fffffff) % 4 + 1;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Arrays.asList("", "", "");
    }

    public String getTitle() {
        return "自渲染广告 " + posId;
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    public boolean isAppAd() {
        return patternType != com.qq.e.comm.constants.AdPatternType.NATIVE_VIDEO;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        final boolean again = bound;
        bound = true;
        if (!again) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (again) {
                    listener.onADError(new AdError(ERROR_SHOWN, "ad already shown"));
                } else {
                    listener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener l) {
        listener = l;
    }

    public void destroy() {
        listener = null;
    }
}
