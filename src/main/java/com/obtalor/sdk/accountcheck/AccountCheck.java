/*
 * Posts the platform openid as t_id from a pool thread, reads status and data.token from the JSON
 * reply, and hands a CheckResult to the callback on the main thread.
 */
package com.obtalor.sdk.accountcheck;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 账号校验：用平台 openid 向账号中心换取 token，结果在主线程返回
 */
public class AccountCheck {

    /**
     * code holds the reply's status, or -1 when the request or parsing threw.
     */
    public static class CheckResult {
        public boolean isSuccess;
        public String token;
        public int code;
    }

    public static void doCheck(final String platOpenId, final GAction<CheckResult> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final CheckResult result = new CheckResult();
                try {
                    JSONObject param = new JSONObject();
                    param.put("t_id", platOpenId);
                    String resStr = HttpClientSupport.post4("https://api.example/ac/check", param);
                    GLog.i("AccountCheck " + resStr);
                    JSONObject json = new JSONObject(resStr);
                    // Only status 1 counts as success; a missing status reads as 0.
                    result.code = json.optInt("status", 0);
                    result.isSuccess = result.code == 1;
                    JSONObject data = json.optJSONObject("data");
                    // A reply without a data object gives an empty token rather than null.
                    result.token = data == null ? "" : data.optString("token", "");
                } catch (Exception e) {
                    result.isSuccess = false;
                    // token keeps whatever was set before the throw, so it may be null.
                    result.code = -1;
                }
                // The callback runs exactly once in every case, on success and on failure.
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
