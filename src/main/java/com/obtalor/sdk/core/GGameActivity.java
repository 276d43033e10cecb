/*
 * Unity game activity that ties the SDK to the activity lifecycle. onCreate registers this
 * activity, counts a start-up, runs each loaded module's onCreateActivity and then starts the
 * heartbeat; onResume registers the activity again and onDestroy stops the heartbeat. Activity
 * results are repackaged as a JSON event for listeners, and permission results go on to
 * PermissionUtils.
 */
package com.obtalor.sdk.core;

import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.heart.HeartManager;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * 游戏 Activity：闪屏结束后由 joym.intent.action.SPLASH 启动，生命周期交给已加载的模块
 */
public class GGameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the module loop so the activity is already registered with SDKConfig when
        // each module's onCreateActivity runs.
        SDKConfig.setActivity(this);
        SharedPreferencesDataManager.addStartUpTimes();
        for (DefaultAppActivity module : SDKConfig.getAppActivityModules()) {
            module.onCreateActivity(this, savedInstanceState);
        }
        // 游戏时长统计与心跳，频率(分钟)取服务器参数 heartRate
        try {
            // A non-numeric heartRate makes parseInt throw; the catch only logs it, so the
            // heartbeat is not started but onCreate still completes. "5" is the fallback handed to
            // getParamsKey.
            HeartManager.startHeart(getApplication(), Integer.parseInt(ParamManager.getParamsKey("heartRate", "5")));
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeartManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume so that SDKConfig points back at this activity after
        // another one has been in front.
        SDKConfig.setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            JSONObject json = new JSONObject();
            json.put("name", "onActivityResult");
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
            // Under org.json, put with a null value removes the key, so a null Intent leaves
            // "data" out and listeners of GGameActivity_EVENT must allow for it.
            json.put("data", data);
            GEventsDispatcher.dispatchEvent("GGameActivity_EVENT", json);
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
