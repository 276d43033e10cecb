/*
 * Shows a non-cancellable dialog that collects a real name and an 18-character ID number, submits
 * them on the shared thread pool and reports the outcome through a two-value callback. On a status
 * 1 reply that carries data, it saves the result through RealNameSaver and fills
 * CertifiactionConfig, then dismisses and answers on the main thread. Any other reply or an
 * exception shows a tip and leaves the dialog open for another try. mSubmitting blocks a second
 * submit while a request is running.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.api.R;
import com.obtalor.certification.config.UrlConfig;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实名认证对话框：输入姓名与身份证号提交，结果 (true, 年龄) / (false, 0)
 * mode 1 强制实名（不可关闭），2 可关闭
 */
public class CertificationDialogV2 extends Dialog {
    private final Activity mActivity;
    private final String mUsername;
    private final int mMode;
    /**
     * Passed unchanged to Utils.uploadparams1.
     */
    private final boolean mBindDevice;
    private final GAction2<Boolean, Integer> mCallback;
    /**
     * Set before the request starts and cleared on the worker thread as soon as the reply returns,
     * before it is parsed.
     */
    private boolean mSubmitting = false;

    public CertificationDialogV2(Activity activity, String username, int mode, boolean bindDevice, GAction2<Boolean, Integer> callback) {
        super(activity);
        mActivity = activity;
        mUsername = username;
        mMode = mode;
        mBindDevice = bindDevice;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ltpay_layout_certifiaction);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog; only the close button or a
        // successful submit dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View close = findViewById(R.id.ltcertifiaction_close);
        // 强制实名时不显示关闭
        close.setVisibility(mMode == 1 ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                answer(false, 0);
            }
        });
        findViewById(R.id.ltcertifiaction_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showTips(final String tips) {
        // Posting to the main thread lets the worker thread show tips too.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.certification_tips)).setText(tips);
            }
        });
    }

    private void answer(boolean ok, int age) {
        // With a null callback, answering does nothing.
        if (mCallback != null) {
            mCallback.onResult(ok, age);
        }
    }

    private void submit() {
        // Taps are ignored while a request is running.
        if (mSubmitting) {
            return;
        }
        final String name = ((EditText) findViewById(R.id.ltcertifiaction_edit_account)).getText().toString().trim();
        final String cid = ((EditText) findViewById(R.id.ltcertifiaction_cid)).getText().toString().trim();
        // The inputs are trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            showTips("请输入真实姓名");
            return;
        }
        // Only the length is checked: 17 or 19 characters are rejected, while any 18 characters go
        // on to the server.
        if (cid.length() != 18) {
            showTips("请输入18位身份证号码");
            return;
        }
        mSubmitting = true;
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                // account is the dialog's username; name and idcard are the trimmed inputs.
                params.put("account", mUsername);
                params.put("name", name);
                params.put("idcard", cid);
                // Runs on the pool thread, off the UI thread.
                String ret = Utils.uploadparams1(UrlConfig.URL_SUBMIT_CERTIFICATION, mBindDevice, params);
                GLog.i("certification submit ret=" + ret);
                mSubmitting = false;
                try {
                    // A null or non-JSON reply throws here and ends in the network-error tip.
                    JSONObject retJson = new JSONObject(ret);
                    // A missing status counts as 0, which is treated as failure.
                    int status = retJson.optInt("status", 0);
                    JSONObject data = retJson.optJSONObject("data");
                    if (status == 1 && data != null) {
                        final int age = data.optInt("age", 0);
                        // The server's pi and birthday for this username are saved through
                        // RealNameSaver before the in-memory state changes.
                        RealNameSaver.setLocalCertifiactionPi(mActivity, mUsername, data.optString("pi"));
                        RealNameSaver.setInLocalCertifiactionStatus(mActivity, false, mUsername);
                        RealNameSaver.setLocalCertifiactionStatus(mActivity, true, mUsername, data.optString("birthday"));
                        RealNameSaver.setRequestServerFaild(mActivity, mUsername, 0);
                        // The in-memory state is marked certified with plat "lt" and the
                        // in-progress flag is cleared before the dialog answers.
                        CertifiactionConfig.setIsRealName(true);
                        CertifiactionConfig.setAge(age);
                        CertifiactionConfig.setPlat("lt");
                        CertifiactionConfig.setUsername(mUsername);
                        CertifiactionConfig.setIsRealing(false);
                        // dismiss and the callback are posted to the main thread because this code
                        // runs on the worker.
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                answer(true, age);
                            }
                        });
                        return;
                    }
                    // The server's msg is shown when present, otherwise a default failure tip; the
                    // dialog stays open and submit can be tapped again.
                    showTips(TextUtils.isEmpty(retJson.optString("msg")) ? "实名认证失败，请核对信息" : retJson.optString("msg"));
                } catch (Exception e) {
                    showTips("网络异常，请稍后再试");
                }
            }
        });
    }
}
