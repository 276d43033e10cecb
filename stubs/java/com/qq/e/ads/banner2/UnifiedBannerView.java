// Stand-in for the GDT ad SDK's banner view (com.qq.e): not the real SDK. A plain strip (text and a "×"
// button), 50 dp high. loadAD: onADReceive or onNoAD; once a loaded banner is attached, onADExposure; a tap on
// the text gives onADClicked and onADLeftApplication (the landing page opens); the "×" button gives onADClosed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * A 50 dp strip: tapping its text only reports a click and leaving the app, and its "×" only
 * reports onADClosed without removing the view. loadAD has GDTAdSdk check the position. Exposure
 * fires at load if the banner is attached, otherwise on each later attach.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    public final TextView closeButton;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(250, 200, 60));
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        TextView text = new TextView(activity);
        text.setText("Banner " + posId);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                listener.onADLeftApplication();
            }
        });
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        closeButton = new TextView(activity);
        closeButton.setText("×");
        closeButton.setTextColor(Color.BLACK);
        closeButton.setPadding(20, 0, 20, 0);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed();
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END));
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
                if (isAttachedToWindow()) {
                    listener.onADExposure();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            GDTAdSdk.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure();
                }
            });
        }
    }
}
