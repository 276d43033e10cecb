package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/**
 * 提示弹框，type 1：手机内存不足提示；msg 为空时用默认文字
 */
public class LowMoneyTipsDialog extends Dialog {
    public static final int TYPE_LOW_MEMORY = 1;

    public LowMoneyTipsDialog(Activity activity, int type, String msg, final CheckTipsListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView tips = new TextView(activity);
        if (!TextUtils.isEmpty(msg)) {
            tips.setText(msg);
        } else if (type == TYPE_LOW_MEMORY) {
            tips.setText("您的手机内存不足1G，游戏中可能出现卡顿或闪退，建议关闭其他应用后再进行游戏");
        }
        root.addView(tips);
        Button ok = new Button(activity);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(1);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
