// Stand-in for the GDT ad SDK's express native view (com.qq.e): not the real SDK. render() fills it with a
// plain card (text and a "×" button) and calls onRenderSuccess then onADExposure; a view that is not in a
// parent or was destroyed gives onRenderFail. The "×" button gives onADClosed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || getParent() == null) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                setBackgroundColor(Color.rgb(90, 170, 110));
                TextView text = new TextView(getContext());
                text.setText("信息流广告 " + posId);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams((int) (size.getWidth() * density), (int) (160 * density)));
                TextView closeButton = new TextView(getContext());
                closeButton.setText("×");
                closeButton.setTextColor(Color.WHITE);
                closeButton.setPadding(20, 0, 20, 0);
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                });
                addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
