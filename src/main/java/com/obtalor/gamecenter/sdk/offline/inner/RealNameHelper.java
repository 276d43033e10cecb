/*
 * Builds the anti-addiction and real-name Params after a login and hands them to CertificationAPI.
 * The three-argument onLoginResult serves online games: it fills Params, stores them in
 * mLastParams and calls CertificationAPI.realname, which delivers the result to the caller's
 * callback. In single-player mode it instead reports a fixed success at once and then calls the
 * two-argument form. The two-argument form always dispatches a loginfinish event first; then, for
 * single-player games only, it builds the same Params and calls CertificationAPI.doInit.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

/**
 * 防沉迷Helper 工具类
 */
public class RealNameHelper {

    /**
     * Params from the latest call of either onLoginResult form. It is replaced by every call that
     * gets past the mode check, even when the user name is then rejected.
     */
    public static  Params mLastParams = null;

    /**
     * 网游模式下走实名防沉迷
     */

    public static void onLoginResult(final String userName, boolean realNameBindDevice, final GAction<RealNameResult> cb) {
        // In single-player mode the callback fires at once with a fixed success result; the
        // single-player anti-addiction init follows.
        if (!GameBaseConfig.getInstance().isOnlineGame()) {
            GLog.i("单机模式下 不走网游处理");

            //走单机处理 默认返回成功
            RealNameResult result = new RealNameResult();
            result.isSuccess = true;
            result.realname = "111";
            result.age = 0;
            cb.onResult(result);
            // 单机登录完成：初始化单机防沉迷
            onLoginResult(userName, realNameBindDevice);
            return;
        }
        // Fixed time and payment limits. The switches below are read through
        // ParamManager.getParamsKey, with the default given as its second argument.
        Params param = new Params();
        param.holidayTimeLimit = 180;
        param.normalTimeLimit = 90;
        param.dayPayLimitLower = 50;
        param.monthPayLimitLower = 200;
        param.dayPayLimitHigher = 100;
        param.monthPayLimitHigher = 400;
        param.tipTimeBefore = 5;
        param.openPreventAddiction = "1".equals(ParamManager.getParamsKey("NewFCMcontrol", "1"));
        param.isForceLogin = true;
        // The sense is inverted: certification is forced when NewSMRZcontrol is "0". Since "0" is
        // also the default, it is forced unless the parameter says otherwise.
        param.isForceCertifiction = "0".equals(ParamManager.getParamsKey("NewSMRZcontrol", "0"));
        param.usePhoneLogin = false;

        param.quickRegUserName = userName;
        param.realNameBindDevice = realNameBindDevice;
        // A non-numeric TouristTimecontrol makes Integer.parseInt throw NumberFormatException out
        // of this method before CertificationAPI is reached, and cb is never called.
        param.guestTime = Integer.parseInt(ParamManager.getParamsKey("TouristTimecontrol", "60"));
        //获取实名防沉迷总开关
        param.AZSMRZcontrol = "1".equals(ParamManager.getParamsKey("AZSMRZcontrol", "1"));
        GLog.i(" param.quickRegUserName =" + param.quickRegUserName);
        //只有登录后才能走防沉迷与实名认证
        if (AccGuestLoginData.Instance().getGuestLogin()) {
            // Guest logins and TV games both force the master switch off, overriding the server
            // value read above.
            GLog.i("游客模式下登录 实名防沉迷关闭");
            param.AZSMRZcontrol = false;
        }
        if (GameBaseConfig.getInstance().isTVGame()) {
            GLog.i("TV游戏 实名防沉迷关闭");
            param.AZSMRZcontrol = false;
        }

        mLastParams = param;

        // An empty user name or "0" counts as no usable login. In that case only a log line is
        // written, cb is never invoked, and the caller receives no result.
        if (!TextUtils.isEmpty(userName) && !"0".equals(userName)) {
            GLog.i("服务器下发控制参数=" + "是否开启防沉迷=" + param.openPreventAddiction + ",游客时长=" + param.guestTime + "实名防沉迷总开关=" + param.AZSMRZcontrol);
            LoginResult loginResult = new LoginResult();
            loginResult.isSuccess = true;
            loginResult.username = userName;
            // From here CertificationAPI.realname takes over the flow and reports its
            // RealNameResult through cb.
            CertificationAPI.realname(SDKConfig.getActivity(), loginResult, param, cb);
        } else {
            GLog.i("登录失败 不走实名防沉迷逻辑");
        }

    }
    /**
     * 单机模式下初始化防沉迷
     */
    public static void onLoginResult(final String userName, boolean realNameBindDevice) {
        //发通知 启动PUSH
        try {
            GLog.i("startpush");
            // This is dispatched before the mode check, so the loginfinish event goes out in both
            // online and single-player mode.
            JSONObject json = new JSONObject();
            json.put("name","loginfinish");
            GEventsDispatcher.dispatchEvent("GGameActivity_EVENT", json);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (GameBaseConfig.getInstance().isOnlineGame()) {
            GLog.i("网游模式下 不走单机处理");
            return;
        }
        // These are the same limits and switches as in the online form, but as an independent
        // copy, so editing one block leaves the other unchanged.
        Params param = new Params();
        param.holidayTimeLimit = 180;
        param.normalTimeLimit = 90;
        param.dayPayLimitLower = 50;
        param.monthPayLimitLower = 200;
        param.dayPayLimitHigher = 100;
        param.monthPayLimitHigher = 400;
        param.tipTimeBefore = 5;
        param.openPreventAddiction = "1".equals(ParamManager.getParamsKey("NewFCMcontrol", "1"));
        param.isForceLogin = true;
        param.isForceCertifiction = "0".equals(ParamManager.getParamsKey("NewSMRZcontrol", "0"));
        param.usePhoneLogin = false;

        param.quickRegUserName = userName;
        param.realNameBindDevice = realNameBindDevice;
        param.guestTime = Integer.parseInt(ParamManager.getParamsKey("TouristTimecontrol", "60"));
        //获取实名防沉迷总开关
        param.AZSMRZcontrol = "1".equals(ParamManager.getParamsKey("AZSMRZcontrol", "1"));
        GLog.i(" param.quickRegUserName =" + param.quickRegUserName);
        //只有登录后才能走防沉迷与实名认证
        if (AccGuestLoginData.Instance().getGuestLogin()) {
            GLog.i("游客模式下登录 实名防沉迷关闭");
            param.AZSMRZcontrol = false;
        }
        if (GameBaseConfig.getInstance().isTVGame()) {
            GLog.i("TV游戏 实名防沉迷关闭");
            param.AZSMRZcontrol = false;
        }

        mLastParams = param;

        if (!TextUtils.isEmpty(userName) && !"0".equals(userName)) {
            GLog.i("服务器下发控制参数=" + "是否开启防沉迷=" + param.openPreventAddiction + ",游客时长=" + param.guestTime + "实名防沉迷总开关=" + param.AZSMRZcontrol);
            // doInit gets the Params with no callback, so unlike the online form nothing is
            // reported back to the caller.
            CertificationAPI.doInit(SDKConfig.getActivity(), param);
        } else {
            GLog.i("登录失败 不走实名防沉迷逻辑");
        }

    }
}
