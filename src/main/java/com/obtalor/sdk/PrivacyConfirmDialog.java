/*
 * Shows a non-cancelable dialog that asks the user to accept the privacy terms. The constructor
 * sets a title-less, transparent window, and show inflates the layout, underlines the two link
 * buttons and wires the listeners. Confirm and exit report true or false to the GAction and then
 * dismiss. The link buttons open the agreement or policy page and leave the dialog open. A
 * subclass can pass another layout, which must hold the same four view ids.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

/**
 * 手机隐私确认框：同意回调 true，退出回调 false，之后关闭；两个链接打开用户协议/隐私政策页，框不关闭
 */
public class PrivacyConfirmDialog extends Dialog {
    private GAction<Boolean> listener;
    private int layoutId;

    public PrivacyConfirmDialog(Context context, GAction<Boolean> action) {
        this(context, action, R.layout.gsdk_splash_layout_privacy);
    }

    /**
     * requestWindowFeature must run before any content is set, which holds here because content is
     * set only in show.
     */
    protected PrivacyConfirmDialog(Context context, GAction<Boolean> action, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listener = action;
        layoutId = layout;
    }

    public void show() {
        // super.show runs first, so the view is inflated and wired anew on each call to show.
        super.show();
        View view = getLayoutInflater().inflate(layoutId, null);
        Button tvPrivacy = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button tvProtected = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_tv_protected);
        tvProtected.setPaintFlags(tvProtected.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btnExit = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_btn_exit);
        Button btnConfirm = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm);
        btnConfirm.requestFocus();
        setContentView(view);
        // Back presses and outside taps can't close the dialog, so only the two buttons end it.
        setCancelable(false);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is reported before dismiss, so the listener runs while the dialog is
                // still on screen.
                listener.onResult(true);
                dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false);
                dismiss();
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkAPI.jumpUserServerPage();
            }
        });
        tvProtected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkAPI.jumpUserprivacyPage();
            }
        });
    }
}
