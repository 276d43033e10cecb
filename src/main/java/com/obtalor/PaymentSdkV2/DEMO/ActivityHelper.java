/*
 * Builds a scrolling vertical list of buttons and makes it an activity's whole content view.
 * onCreate must run first. It stores the activity and callback, builds a ScrollView holding an
 * inner LinearLayout, and fires the callback once that layout exists so the caller can add
 * buttons. It then sets the view tree on the activity. addButton appends a full-width button to
 * the inner layout, in call order.
 */
package com.obtalor.PaymentSdkV2.DEMO;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtalor.sdk.inf.GAction;

public class ActivityHelper {
    /**
     * Shared by every button: full width, with height wrapping the text.
     */
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    protected LinearLayout content;
    protected Activity mContext = null;

    private ScrollView root = null;
    private GAction mInitCB;

    public ActivityHelper() {
    }


    public void onCreate( Activity activity,GAction cb) {
        mContext = activity;
        mInitCB = cb;
        init();
    }

    private void init() {
        LinearLayout viewRoot = new LinearLayout(mContext);
        viewRoot.setOrientation(LinearLayout.VERTICAL);

        root = new ScrollView(mContext);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the ScrollView the leftover height of the vertical root.
        rootParam.weight = 1;
        root.setLayoutParams(rootParam);

        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(contentParam);

        // Buttons added here go into content before it is attached, and they appear once the tree
        // is set below.
        mInitCB.onResult(null);
        root.addView(content);
        viewRoot.addView(root);

        mContext.setContentView(viewRoot);
    }

    public Button addButton(String name, View.OnClickListener onClick) {
        Button tvButton = new Button(mContext);
        tvButton.setText(name);
        tvButton.setLayoutParams(param);
        tvButton.setOnClickListener(onClick);
        content.addView(tvButton);
        return tvButton;
    }
}
