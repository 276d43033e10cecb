/*
 * Exposes static shortcuts over the base SDK's configuration, current user and current activity,
 * and opens the agreement, privacy and activity pages. getActivity and getContext both return the
 * same current activity object.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.pbase.SDKHelper;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.user.UserAPI;

public class SdkAPI {

    public static Activity getActivity() {
        return SDKConfig.getActivity();
    }

    public static Context getContext() {
        return SDKConfig.getActivity();
    }

    public static int getAppId() {
        return GameBaseConfig.getInstance().getAppId();
    }

    public static String getChannelId() {
        return GameBaseConfig.getInstance().getChannelId();
    }

    public static String getUid() {
        return UserAPI.getUid();
    }

    /**
     * 打开用户协议（cha.chg 的 useserverpage，未配置用包内页面）
     */
    public static void jumpUserServerPage() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the bundled page
        // name.
        String url = GameBaseConfig.getInstance().getUseserverpageUrl();
        SingleAPI.showWebViewByDialog(TextUtils.isEmpty(url) ? "useserverpage" : url);
    }

    /**
     * 打开隐私政策（cha.chg 的 useprivacyurl，未配置用包内页面）
     */
    public static void jumpUserprivacyPage() {
        String url = GameBaseConfig.getInstance().getUseprivacyUrl();
        SingleAPI.showWebViewByDialog(TextUtils.isEmpty(url) ? "useprivacyurl" : url);
    }

    /**
     * 支付宝环境（装有支付宝），包月计费只支持支付宝
     */
    public static boolean hasAliEnvironment() {
        // getPackageInfo throws when the named package is not installed, and any exception here is
        // read as "not installed".
        try {
            SDKConfig.getApp().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 游戏存档文件路径，没有时为 ""
     */
    public static String getGameArchivePath() {
        return SDKHelper.getGameArchivePath();
    }

    /**
     * 活动中心网页
     */
    public static void showGameH5Activity(String activityList) {
        SDKUtils.activityPage(activityList, "");
    }
}
