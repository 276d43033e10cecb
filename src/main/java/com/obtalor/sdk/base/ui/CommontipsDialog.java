/*
 * Passes its arguments straight to TipsDialog.show, so it shows the same dialog and can be called
 * from any thread.
 */
package com.obtalor.sdk.base.ui;

import com.obtalor.sdk.inf.GAction;

/**
 * 通用提示框，同 TipsDialog
 */
public class CommontipsDialog {

    public static void show(String title, String msg, String btn, boolean showClose, GAction<Boolean> callback) {
        TipsDialog.show(title, msg, btn, showClose, callback);
    }
}
