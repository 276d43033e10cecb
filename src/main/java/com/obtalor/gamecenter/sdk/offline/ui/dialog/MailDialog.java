package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮件页：列出 Global.activityList 中的活动
 */
public class MailDialog extends Dialog {

    public MailDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(activity);
        title.setText("邮件");
        root.addView(title);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        JSONArray mails = null;
        try {
            mails = new JSONObject(Global.activityList).optJSONArray("list");
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        for (int i = 0; mails != null && i < mails.length(); i++) {
            JSONObject mail = mails.optJSONObject(i);
            TextView item = new TextView(activity);
            item.setText(mail.optString("title") + "\n" + mail.optString("content"));
            list.addView(item);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(activity);
            empty.setText("暂无邮件");
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        root.addView(scroll);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
