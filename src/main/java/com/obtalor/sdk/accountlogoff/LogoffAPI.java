/*
 * Reads the status of a login reply, stores 1 or 0 in accountLogoff, and for a logged-off account
 * shows a tip dialog with the server's msg.
 */
package com.obtalor.sdk.accountlogoff;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.TipsDialog;

import org.json.JSONObject;

/**
 * 账号注销状态：2006 已注销，2007 注销中。记录在 accountLogoff（1 为注销）
 */
public class LogoffAPI {

    public static void handleLogoffInfo(String loginResponse, String uid) {
        JSONObject json;
        try {
            json = new JSONObject(loginResponse);
        } catch (Exception e) {
            // Unparseable text leaves the stored flag as it was.
            return;
        }
        int status = json.optInt("status", 0);
        if (status != 2006 && status != 2007) {
            SharePreSaver.set(SDKConfig.getActivity(), "accountLogoff", 0);
            return;
        }
        GLog.i("账号注销 uid=" + uid + ",status=" + status);
        SharePreSaver.set(SDKConfig.getActivity(), "accountLogoff", 1);
        // The dialog falls back to a default text when the reply has no msg.
        TipsDialog.show("提 示", json.optString("msg", "账号已注销"), "确定", false, null);
    }
}
