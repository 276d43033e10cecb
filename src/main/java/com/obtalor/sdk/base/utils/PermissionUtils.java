/*
 * Runs runtime permission requests in two ways. requestMultiPermissions asks only for missing SDK
 * permissions under request code 100, and calls back at once when none are missing.
 * requestPermissions gives each game request a fresh code from 200 upward and records the Unity
 * object and method to answer. onRequestPermissionsResult removes that record by code and sends
 * "1" or "0" to Unity. It ignores codes it did not record, including 100.
 */
package com.obtalor.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.UnityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态权限申请。启动时申请 SDK 需要的权限；游戏(Unity)申请的结果由游戏 Activity 的
 * onRequestPermissionsResult 交给本类，回调 "1"(全部获得) 或 "0"
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;
    private static final String[] SDK_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Starting at 200 keeps game request codes apart from CODE_MULTI_PERMISSION; the counter only
     * grows and never reuses a code while the process lives.
     */
    private static int mNextCode = 200;
    /**
     * Pending game requests by code, each holding the Unity object name and method name; access is
     * guarded by synchronizing on this map.
     */
    private static final Map<Integer, String[]> mUnityCallbacks = new HashMap<Integer, String[]>();

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 申请 SDK 需要的权限；都已获得时直接回调 grant，否则由 Activity 的 onRequestPermissionsResult 继续
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> need = new ArrayList<String>();
        for (String permission : SDK_PERMISSIONS) {
            if (!isPermissionGet(activity, permission)) {
                need.add(permission);
            }
        }
        // When nothing is missing, no dialog appears and grant is called synchronously with code
        // 100.
        if (need.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            // The result arrives in the Activity's onRequestPermissionsResult rather than in
            // grant, so the Activity has to continue the flow itself.
            ActivityCompat.requestPermissions(activity, need.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    public static boolean isPermissionGet(Context context, String permission) {
        try {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static void requestPermissions(String[] permissions, String unityObj, String unityMethod) {
        int code;
        synchronized (mUnityCallbacks) {
            // The code is assigned and recorded together under the lock, so two concurrent
            // requests never share a code.
            code = mNextCode++;
            mUnityCallbacks.put(code, new String[]{unityObj, unityMethod});
        }
        // The request goes to SDKConfig's current Activity, so that Activity must pass its results
        // to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(SDKConfig.getActivity(), permissions, code);
    }

    public static void requestSinglePermission(String permission, String unityObj, String unityMethod) {
        requestPermissions(new String[]{permission}, unityObj, unityMethod);
    }

    /**
     * 游戏 Activity 收到的申请结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] callback;
        synchronized (mUnityCallbacks) {
            // remove lets each code answer at most once; a repeated result for the same code is
            // dropped.
            callback = mUnityCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // A null or empty result array counts as denied. Otherwise every entry must be granted:
        // for example, [GRANTED, DENIED] sends "0".
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        GLog.i("onRequestPermissionsResult " + requestCode + " granted=" + granted);
        UnityHelper.sendMessageToUnity(callback[0], callback[1], granted ? "1" : "0");
    }
}
