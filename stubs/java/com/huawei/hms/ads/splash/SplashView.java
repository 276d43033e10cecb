// Stand-in for the Huawei ads SDK's splash view: not the real SDK. A plain full-screen view (a coloured panel
// with "AD" and the unit id). load() answers on the main thread: with the SDK initialised and a unit id it
// calls onAdLoaded, then onAdDismissed after DISPLAY_MILLIS or at once when tapped; otherwise
// onAdFailedToLoad(ERROR_NO_AD).
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class SplashView extends RelativeLayout {
    public static final int DISPLAY_MILLIS = 3000;
    public static final int ERROR_NO_AD = 204;

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 60, 120));
    }

    public void load(final String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!HwAds.isInitialized() || TextUtils.isEmpty(adId)) {
                    listener.onAdFailedToLoad(ERROR_NO_AD);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("AD " + adId);
                text.setTextColor(Color.WHITE);
                text.setTextSize(28);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed) {
                            dismissed = true;
                            listener.onAdDismissed();
                        }
                    }
                };
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss.run();
                    }
                });
                listener.onAdLoaded();
                handler.postDelayed(dismiss, DISPLAY_MILLIS);
            }
        });
    }
}
