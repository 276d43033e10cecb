/*
 * A dialog on the jsdk_base_tips_dialog layout with a title, a message, a confirm button and an
 * optional close view. The static show methods post to the main thread and build it on SDKConfig's
 * current Activity. onCreate binds the stored texts and wires both controls to dismiss first and
 * then report the choice through the callback.
 */
package com.obtalor.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * 通用提示框：按钮关闭并回调 true；showClose 为 true 时显示关闭按钮(回调 false)并可取消
 */
public class TipsDialog extends Dialog {
    private String mTitle;
    private String mMsg;
    private String mButton;
    private boolean mShowClose;
    private GAction<Boolean> mCallback;

    public TipsDialog(Context context, String title, String msg, String button, boolean showClose, GAction<Boolean> callback) {
        super(context);
        mTitle = title;
        mMsg = msg;
        mButton = button;
        mShowClose = showClose;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jsdk_base_tips_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key is tied to showClose; cancelling that way dismisses without calling the
        // callback at all.
        setCancelable(mShowClose);
        ((TextView) findViewById(R.id.tips_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tips_body)).setText(mMsg);
        Button button = (Button) findViewById(R.id.tips_button);
        button.setText(mButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before calling back, so the callback runs with the dialog already
                // closing.
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(true);
                }
            }
        });
        View close = findViewById(R.id.tips_colse);
        // With showClose false the close view is GONE, so only the confirm button can close the
        // dialog.
        close.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
            }
        });
    }

    public static void show(String msg, GAction<Boolean> callback) {
        // Uses fixed Chinese title and button texts, with no close view and no back-key cancel.
        show("提 示", msg, "确 定", false, callback);
    }

    /**
     * 任何线程可调用，在主线程上显示于当前 Activity
     */
    public static void show(final String title, final String msg, final String button, final boolean showClose, final GAction<Boolean> callback) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The Activity is read when the post runs, not when show is called.
                new TipsDialog(SDKConfig.getActivity(), title, msg, button, showClose, callback).show();
            }
        });
    }
}
