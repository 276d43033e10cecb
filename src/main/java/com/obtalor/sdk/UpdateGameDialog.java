/*
 * A non-cancelable dialog built in code with a message, a horizontal progress bar and a retry
 * button. Both update methods post to the Activity's UI thread, so any thread may call them. Each
 * one shows the dialog if it is hidden and the Activity is not finishing. Retry dismisses the
 * dialog first and then runs the given Runnable.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 资源下载进度框，任何线程可调用；重试按钮重新执行更新
 */
public class UpdateGameDialog extends Dialog {
    private Activity mActivity;
    private TextView mText;
    private ProgressBar mProgress;
    private Button mRetry;

    public UpdateGameDialog(Activity activity, final Runnable retry) {
        super(activity);
        mActivity = activity;
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        mText = new TextView(activity);
        mProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mRetry = new Button(activity);
        mRetry.setText("重试");
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                retry.run();
            }
        });
        layout.addView(mText);
        layout.addView(mProgress);
        layout.addView(mRetry);
        setContentView(layout);
    }

    public void sendHandText(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mText.setText(text);
                mProgress.setVisibility(View.GONE);
                // The retry button appears only when the text contains 重新, so a failure message
                // must include that word to offer a retry.
                mRetry.setVisibility(text.contains("重新") ? View.VISIBLE : View.GONE);
                showIfCan();
            }
        });
    }

    public void sendHand(final Integer done, final Integer total) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mText.setText("正在下载资源 " + done + "/" + total);
                mProgress.setVisibility(View.VISIBLE);
                // Max is set before progress so that a value above the old max isn't clamped.
                // Example: done 3 of total 5 fills three fifths of the bar.
                mProgress.setMax(total);
                mProgress.setProgress(done);
                mRetry.setVisibility(View.GONE);
                showIfCan();
            }
        });
    }

    private void showIfCan() {
        // Showing is skipped on a finishing Activity, and an update that arrives while the dialog
        // is visible only changes its contents.
        if (!isShowing() && !mActivity.isFinishing()) {
            show();
        }
    }
}
