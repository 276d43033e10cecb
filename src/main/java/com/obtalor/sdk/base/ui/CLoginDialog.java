/*
 * A dialog built from the jsdk_login_tips_dialog layout with a title, a message and one button.
 * The constructor stores the texts and the callback, and onCreate binds them to the views. Since
 * the button never dismisses, the caller holds the dialog and closes it itself.
 */
package com.obtalor.sdk.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtalor.sdk.base.R;
import com.obtalor.sdk.inf.GAction;

/**
 * 登录提示框：按钮只回调，不关闭（登录成功后由调用方关闭）
 */
public class CLoginDialog extends Dialog {
    private String mTitle;
    private String mMsg;
    private String mBtn;
    private GAction<Boolean> mCallback;

    public CLoginDialog(Activity activity, String title, String msg, String btn, boolean cancelable, GAction<Boolean> callback) {
        super(activity);
        mTitle = title;
        mMsg = msg;
        mBtn = btn;
        mCallback = callback;
        // The back key follows the cancelable argument, but touches outside never close it.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jsdk_login_tips_dialog);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tips_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tips_body)).setText(mMsg);
        TextView button = (TextView) findViewById(R.id.tips_button);
        button.setText(mBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the button does nothing at all.
                if (mCallback != null) {
                    mCallback.onResult(true);
                }
            }
        });
    }
}
