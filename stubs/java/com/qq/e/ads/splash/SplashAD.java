// Stand-in for the GDT ad SDK's splash (com.qq.e): not the real SDK. fetchAndShowIn(container): onADLoaded,
// a plain panel in the container, onADPresent, onADExposure, then onADTick each second and onADDismissed after
// SHOW_MILLIS, or at once when the skip view is tapped; a tap on the panel gives onADClicked; or onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
                TextView panel = new TextView(context);
                panel.setText("开屏广告 " + posId);
                panel.setTextColor(Color.WHITE);
                panel.setTextSize(28);
                panel.setGravity(Gravity.CENTER);
                panel.setBackgroundColor(Color.rgb(160, 60, 60));
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(panel, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MILLIS);
            }
        });
    }

    private void tick(final long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        GDTAdSdk.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
