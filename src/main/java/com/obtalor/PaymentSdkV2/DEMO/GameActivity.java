/*
 * Demo activity that starts the YSDK library and shows a login button and a pay button. onCreate
 * first hides the system bars, then configures YSDK and its listeners. Only after that does it
 * hand itself to ActivityHelper, whose callback adds the buttons, so YSDK is set up before any
 * button can be pressed. Pressing login asks YSDK to sign in through the WX platform, and the
 * result is reported to OnLoginNotify.
 */
package com.obtalor.PaymentSdkV2.DEMO;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class GameActivity extends Activity{

    private Context mcontext;
    private ActivityHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;

        hideBottomMenu();

        helper = new ActivityHelper();

        init();

        // The callback runs inside helper.onCreate after its content layout exists, so addButton
        // has a layout to add to.
        helper.onCreate(this, new GAction(){
            public void onResult(Object info){
                dealAddButtons(helper);
            }
        });

    }

    protected void hideBottomMenu() {
        // Between Honeycomb and KitKat (both exclusive) the bars are hidden without immersive
        // mode, so they can come back on touch. From KitKat on, sticky immersive is added.
        // Honeycomb and below leave the bars as they are.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void  init(){
        //YSDK初始化
        YSDKApi.setAntiAddictLogEnable(false); //是否开启反沉迷sdk的日志
        YSDKApi.setSensitivePermissionSwitchStatus(false);
        YSDKApi.init(false); //参数为 是否启动 sdk debug 模式，正式环境请务必填false
        YSDKApi.setMainActivity("com.obtalor.sdk.core.GGameActivity");
        //敏感信息权限在获取与不获取的选择界面。true 显示选择界面，false 不显示选择界面
        //设置登录回调监听者
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // Only logs the result flag and reads nothing else from the login result.
                Log.i("UnityAD", "OnLoginNotify: ret=" + userLoginRet.flag +"");
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {

            }
        });
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                GLog.e("onWindowClose ");
            }
        });
    }

    protected void dealAddButtons( ActivityHelper helper){

        helper.addButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里根据平台来，WX是微信平台，QQ是QQ平台
                YSDKApi.login(ePlatform.WX);
            }
        });

        // Added after login, so it sits below it in the vertical list.
        helper.addButton("支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



    }
}
