// Part of the GDT ad SDK stand-in (com.qq.e): not the real SDK. A plain full-screen ad panel laid over the
// activity: a coloured area with the ad's text and a close button ("关闭") that removes the panel and runs
// the close action.
package com.qq.e.comm.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPanel extends FrameLayout {
    public final TextView closeButton;

    public AdPanel(Activity activity, String text, final Runnable onClose) {
        super(activity);
        setBackgroundColor(Color.rgb(40, 90, 160));
        TextView body = new TextView(activity);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(activity);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.BLACK);
        closeButton.setBackgroundColor(Color.WHITE);
        closeButton.setPadding(24, 12, 24, 12);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(AdPanel.this);
                    onClose.run();
                }
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        activity.addContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
