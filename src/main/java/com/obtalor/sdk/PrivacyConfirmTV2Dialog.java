/*
 * Same privacy dialog using the gsdk_tv_privacy2 layout, which must hold the four view ids the
 * parent looks up.
 */
package com.obtalor.sdk;

import android.content.Context;

import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

/**
 * 渠道 0000699/0002000 的 TV 隐私确认框(布局 gsdk_tv_privacy2)，用法同 PrivacyConfirmDialog
 */
public class PrivacyConfirmTV2Dialog extends PrivacyConfirmDialog {

    public PrivacyConfirmTV2Dialog(Context context, GAction<Boolean> action) {
        super(context, action, R.layout.gsdk_tv_privacy2);
    }
}
