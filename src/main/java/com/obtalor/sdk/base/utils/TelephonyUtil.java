/*
 * Gives the SDK device and channel facts: a permission check, a channel test, and the Android ID.
 * The Android ID is read only after a stored privacy flag allows it, and it is cached in
 * PhoneInfo. The IMEI, IMSI, ICCID, operator and operator-name getters return "".
 */
package com.obtalor.sdk.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class TelephonyUtil {
    private static Context getContext() {
        return SDKConfig.getApp();
    }

    public static boolean hasReadPhoneStatus() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getSimOperator() {
        return "";
    }

    /**
     * 获取SIM卡ICCID
     */
    public static String getICCID() {
        return "";
    }

    public static String getAndroidId() {
        String aid = "";
        // Returns "" unless the value stored under "__allow_privacy__" is 1.
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            aid = PhoneInfo.Instance.getAndroidId();
            // A value already held by PhoneInfo is used; the system setting is queried only when
            // that value is empty.
            if (TextUtils.isEmpty(aid)) {
                try {
                    aid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    // If the query throws, aid keeps the value PhoneInfo gave and is returned as
                    // is.
                    GLog.ex(e);
                }
                // Only non-empty results are cached, so an empty lookup is tried again on the next
                // call.
                if (!TextUtils.isEmpty(aid)) {
                    PhoneInfo.Instance.setAndroidId(aid);
                }
            }
        }
        return aid;
    }

    public static String getOpName() {
        return "";
    }

    /**
     * 运营商
     */
    public static boolean isOperatorType() {
        String channelId = GameBaseConfig.getInstance().getChannelId();
        // True only for these four channel ids, matched exactly and case-sensitively.
        return channelId.equals("1000000") || channelId.equals("2000000") || channelId.equals("0002160") || channelId.equals("0001582");
    }
}
