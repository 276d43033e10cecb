package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.obtalor.sdk.base.GLog;

/**
 * NFC 启动：前台分发 NFC 意图到目标 Activity，记录是否由 NFC 启动。没有 NFC 硬件时不做事
 */
public class NFCManager {
    private static NfcAdapter mAdapter;
    private static PendingIntent mPendingIntent;
    private static boolean mFromNFC = false;

    public static void initModule(Activity activity, Class<?> target) {
        try {
            mAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (mAdapter != null) {
                Intent intent = new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mPendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
            }
        } catch (Throwable e) {
            mAdapter = null;
            GLog.i("NFC not available " + e);
        }
    }

    public static void disposeIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            mFromNFC = true;
            GLog.i("NFC start " + action);
        }
    }

    public static void onResume(Activity activity) {
        try {
            if (mAdapter != null) {
                mAdapter.enableForegroundDispatch(activity, mPendingIntent, null, null);
            }
        } catch (Throwable e) {
            GLog.i("NFC onResume " + e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (mAdapter != null) {
                mAdapter.disableForegroundDispatch(activity);
            }
        } catch (Throwable e) {
            GLog.i("NFC onPause " + e);
        }
    }

    public static boolean isFromNFCStart() {
        return mFromNFC;
    }
}
