/*
 * Runtime-permission helpers for Unity. They check and request Android permissions through
 * PermissionUtils and reply to a Unity object and method with "1" or "0". reqPermission and
 * getPermissionStatus share a SharePreSaver flag named "permission_" plus the type number: the
 * request path writes "1" there, and the status path reads it to tell a never-requested permission
 * from a requested but missing one. Only type 2, the camera permission, maps to a real permission
 * name.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.Manifest;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.utils.PermissionUtils;

public class PermissionAPI {

    /**
     * 请求android系统动态权限 需要unity的回调函数名和回调函数方法名
     *
     */
    public static void requestPermissions(String[] permissions, final String callbackName, final String methodName) {
        Log.i("SDKApi", "requestPermissions =" + permissions.toString() + "," + callbackName + "," + methodName);
        PermissionUtils.requestPermissions(permissions,callbackName,methodName);

    }
    /**
     * 判断权限是否已经申明获取
     *
     * @return false：未获取，true：已获取
     */
    public static boolean isPermissionGranted(String permissions){
        Log.i("SDKApi", "isPermissionGranted =" + permissions);
        // Checks against the current activity from SDKConfig; that activity must be set before
        // this call.
        return PermissionUtils.isPermissionGet(SDKConfig.getActivity(),permissions);
    }

    /**
     * 请求android系统动态权限 需要unity的回调函数名和回调函数方法名
     * 已获取时回调"1"，无对应权限时回调"0"
     */
    public static void reqPermission(int type, final String callbackName, final String methodName){
        Log.i("SDKApi", "requestPermissions =" + type + "," + callbackName + "," + methodName);
        // Stays empty for every type except 2, so any other type skips the permission request.
        String permissionName = "";
        switch (type){
            case 2:
                permissionName = Manifest.permission.CAMERA;
                break;
        }

        if(PermissionUtils.isPermissionGet(SDKConfig.getActivity(), permissionName)) {
            UnityHelper.sendMessageToUnity(callbackName, methodName, "1");
        }else {
            // Not held and no mapped name: the answer is "0" at once and no flag is stored.
            if(TextUtils.isEmpty(permissionName)){
                UnityHelper.sendMessageToUnity(callbackName, methodName, "0");
            }else {
                // The request result reaches Unity through PermissionUtils. The flag is written
                // right after, so a later getPermissionStatus for this type reports 3 rather than
                // 2 while the permission is still not held.
                PermissionUtils.requestSinglePermission(permissionName,callbackName,methodName);
                SharePreSaver.set(SDKConfig.getActivity(),"permission_"+type,"1");
            }
        }

    }
    /**
     * 获取权限状态
     * 返回值是：1：已获取, 2：尚未请求过, 3：已请求但未获取
     */
    public static int getPermissionStatus(int type){
        Log.i("SDKApi", "getPermissionStatus =" + type);
        String permissionName = "";
        switch (type){
            case 2:
                permissionName = Manifest.permission.CAMERA;
                break;
        }
        // Held gives 1, otherwise 3 for now; for example, camera not held with flag "1" stays 3.
        int status = PermissionUtils.isPermissionGet(SDKConfig.getActivity(),permissionName)?1:3;
        // A permission not held whose type has no stored flag reports 2; a held one stays 1.
        if(status != 1 && "0".equals(SharePreSaver.get(SDKConfig.getActivity(),"permission_"+type,"0"))){
            status = 2;
        }
        return status;
    }
}
