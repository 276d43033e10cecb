package com.obtalor.sdk.base.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * 接收游戏 Activity 生命周期的模块基类，由 GGameActivity 回调
 */
public class DefaultAppActivity {

    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
    }
}
