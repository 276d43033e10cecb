package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.base.GHandler;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 吐槽（投诉反馈）弹框，type 1：评价弹框进入，2：游戏调起的评价引导进入。提交成功后 listener 收到 1
 */
public class ComplaintDialog extends Dialog {
    private static final String COMPLAINT_URL = "https://games.service.example/complaint/add";
    private final int type;
    private final CheckTipsListener listener;
    private EditText content;

    public ComplaintDialog(Context context, int type, String msg, CheckTipsListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText(TextUtils.isEmpty(msg) ? "请告诉我们您遇到的问题或建议" : msg);
        root.addView(title);
        content = new EditText(context);
        content.setHint("请输入内容");
        root.addView(content);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            GHandler.showToast("请输入内容");
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", text);
            json.put("app_id", SdkAPI.getAppId());
            json.put("channel_id", SdkAPI.getChannelId());
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = HttpClientSupport.post2(COMPLAINT_URL, json);
                Log.i("ComplaintDialog", "complaint ret=" + ret);
                boolean status = false;
                try {
                    status = new JSONObject(ret).optInt("status") == 1;
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
                final boolean ok = status;
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            GHandler.showToast("提交成功，感谢您的反馈");
                            dismiss();
                            if (listener != null) {
                                listener.onResult(1);
                            }
                        } else {
                            GHandler.showToast("提交失败，请稍后重试");
                        }
                    }
                });
            }
        });
    }
}
