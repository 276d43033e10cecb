/*
 * Stores per-account real-name verification state in one private SharedPreferences file, where
 * each key is a fixed prefix followed by the account. isLocalCertifiaction reads back the flag
 * that setLocalCertifiactionStatus writes. Every write goes through apply(), so the value is
 * visible in memory at once and reaches disk later.
 */
package com.obtalor.certification.certification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地实名信息（按账号保存），当前账号的实名标识与 pi 供心跳上报读取
 */
public class RealNameSaver {
    private static final String FILE = "certiPi";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setAlreadyCheckedCertifiaction(Context context, String account) {
        sp(context).edit().putBoolean("checked_" + account, true).apply();
    }

    public static void setLocalCertifiactionPi(Context context, String account, String pi) {
        // Writes pi twice: once under the account's own key and once under a shared key that holds
        // the last pi written for any account.
        sp(context).edit().putString("pi_" + account, pi).putString("certifiaction_pi_", pi).apply();
    }

    public static void setInLocalCertifiactionStatus(Context context, boolean inProgress, String account) {
        sp(context).edit().putBoolean("realing_" + account, inProgress).apply();
    }

    public static boolean isLocalCertifiaction(Context context, String account) {
        return sp(context).getBoolean("realname_" + account, false);
    }

    public static void setLocalCertifiactionStatus(Context context, boolean status, String account, String birthday) {
        // Also sets the shared lt_realname to "1" or "0" from status, so that key reflects only
        // the most recent call, whatever the account.
        sp(context).edit().putBoolean("realname_" + account, status)
                .putString("birthday_" + account, birthday)
                .putString("lt_realname", status ? "1" : "0").apply();
    }

    public static void setRequestServerFaild(Context context, String account, int flag) {
        sp(context).edit().putInt("faild_" + account, flag).apply();
    }
}
