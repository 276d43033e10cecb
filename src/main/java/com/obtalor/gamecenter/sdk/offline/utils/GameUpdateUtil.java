package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Intent;
import android.net.Uri;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

/**
 * 版本控制。paramconfigv2/gt 下发 versionCheck：{"versionCode":N,"force":0/1,"msg":..,"url":..}
 */
public class GameUpdateUtil {
    private static GameUpdateUtil mInstance = new GameUpdateUtil();

    public static GameUpdateUtil getInstance() {
        return mInstance;
    }

    /**
     * 需要强制更新时弹出不可关闭的更新框并返回 true(启动流程到此为止)，否则返回 false
     */
    public boolean doCheckVersion(final JSONObject versionCheck) {
        int versionCode = versionCheck.optInt("versionCode", 0);
        boolean force = versionCheck.optInt("force", 0) == 1;
        GLog.i("doCheckVersion server=" + versionCode + " local=" + GameUtil.getVersionCode() + " force=" + force);
        if (!force || versionCode <= GameUtil.getVersionCode()) {
            return false;
        }
        showUpdate(versionCheck);
        return true;
    }

    private void showUpdate(final JSONObject versionCheck) {
        TipsDialog.show("版本更新", versionCheck.optString("msg", "发现新版本，请更新后进入游戏"), "立即更新", false, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionCheck.optString("url")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SDKConfig.getActivity().startActivity(intent);
                } catch (Exception e) {
                    GLog.ex(e);
                }
                showUpdate(versionCheck);
            }
        });
    }
}
