/*
 * Reports login, registration and purchase events to whichever attribution and analytics SDKs are
 * on the classpath. Each step first probes for its SDK with Class.forName, so when that SDK is
 * missing the ClassNotFoundException is caught and only that step is skipped. Registration first
 * initializes the TurboAgent, AppLog/BDConvert and GDTAction SDKs from config files under
 * payment_res, then sends the register events 2000 ms later. The static success flags stop a
 * repeat registration from initializing an SDK twice. Purchases go to HiAnalytics, and only for
 * app id 378 also to TurboAgent and GameReportHelper, where a server check can set the reported
 * price.
 */
package com.obtalor.sdk.launch;

import android.os.Bundle;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.fxlib.util.android.FAJson;
import com.huawei.hms.analytics.HiAnalytics;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.OaidUtils;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.bytedance.TTgameAPI;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.support.utils.HttpClientSupport;

import java.util.Random;

import org.json.JSONObject;

public class LaunchAPI {
    /**
     * Each flag is set only after its init method finishes without throwing, so a failed init
     * leaves it false and the next registration retries it.
     */
    private static boolean isTTsuc=false;
    private static boolean isGDTsuc=false;
    private static boolean isKSsuc=false;
    /**
     * If TTgameAPI cannot be loaded, the exception is caught and the login is not reported
     * anywhere else.
     */
    public static void onLogin(final String uid) {

        try {
            Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
            GLog.i("TTgameAPI onLogin");
            TTgameAPI.reportAccountEvent(uid);
        }catch (Exception e){}
    }
    public static void reportRegEvent(final String uid){
    }
    /**
     * The init calls run on the calling thread, and the events are posted 2000 ms later through
     * GHandler. Each event sits in its own try block, so one SDK failing does not stop the rest.
     */
    public static void reportRegEvent1(final String uid) {
        if(isKSTF()){
            initKS();
        }
        if(isTTTF()){
            initTT();
        }
        if(isGDTTF()){
            initGDT();
        }
        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isKSTF()){
                        GLog.i("TurboAgent onRegister");
                        TurboAgent.onRegister();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    Class.forName("com.bytedance.applog.game.GameReportHelper");
                    GLog.i("GameReportHelper setRegister");
                    // This call depends only on GameReportHelper loading. It still runs when
                    // initTT returned early because AppLog was missing or the app id is 378.
                    GameReportHelper.onEventRegister("wechat",true);
                }catch (Exception|Error e){
                    e.printStackTrace();
                }
                try {
                    Class.forName("com.qq.gdt.action.ActionUtils");
                    // ActionUtils loading is not enough: the GDTAction class must also be present.
                    if(isGDTTF()){
                        GLog.i("gdt setRegister");
                        ActionUtils.onRegister("Mobile",true);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
                    GLog.i("TTgameAPI reportRegEvent");
                    TTgameAPI.reportRegEvent(uid);
                }catch (Exception e){}
                try {
                    Class.forName("com.huawei.hms.analytics.HiAnalytics");
                    Bundle bundle = new Bundle();
                    GLog.i("hwpush setRegister");
                    // The bundle is empty, so the event carries only its name.
                    HiAnalytics.getInstance(SDKConfig.getActivity()).onEvent("$RegisterAccount", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },2000);
    }

    /**
     * For app id 378 the price is truncated for the AppLog upload but passed to TurboAgent as a
     * double. With price 6.0, AppLog gets 6, TurboAgent gets 6.0 and HiAnalytics gets the string
     * "6.0". orderID is not read.
     */
    public static void onEventPurchase(String orderID, final int chargeIndex, final double price, String chargeName) {
        if(378==GameBaseConfig.getInstance().getAppId()) {
            uploadTTPayEvent(""+chargeIndex,(int)price);
            try {
                Class.forName("com.kwai.monitor.log.TurboAgent");
                TurboAgent.onPay(price);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // This runs for every app id. The product id is chargeIndex as text and the quantity is
        // fixed at "1".
        try {
            Class.forName("com.huawei.hms.analytics.HiAnalytics");
            Bundle bundle = new Bundle();
            bundle.putString("$ProductId", (chargeIndex) + "");
            bundle.putString("$ProductName", chargeName);
            bundle.putString("$Quantity", "1");
            bundle.putString("$Revenue", price + "");
            GLog.i("hwpush pay");
            HiAnalytics.getInstance(SDKConfig.getActivity()).onEvent("$CompletePurchase", bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reports one purchase of quantity 1 with payment type "wechat", success true and the given
     * whole-number amount; the other fields are null. Exceptions are caught, but Errors thrown by
     * the SDK are not.
     */
    private static void _doUploadTTPayEvent(int price){
        try{
            GLog.i("_doUploadTTPayEvent "+price);
            Class.forName("com.bytedance.applog.game.GameReportHelper");
            GLog.i("GameReportHelper pay");
            GameReportHelper.onEventPurchase(
                null, null,
                null,1,"wechat",null,true,price);
           }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    // When TrackPayCtl is "1", the server decides whether and with which price the purchase is reported
    private static void uploadTTPayEvent(final String productId,final int price) {
        // A missing TrackPayCtl defaults to "0", so the local price is reported directly on the
        // calling thread. The server path runs on the thread pool and reports nothing unless the
        // response status is 1.
        if("1".equals(ParamManager.getParamsKey("TrackPayCtl","0"))){
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject param = new JSONObject();
                        param.put("product_id", productId);
                        param.put("plat", "tt");
                        param.put("price", price);
                        String resStr = HttpClientSupport.post4("https://api.vendor.example/collation/onPurchase", param);
                        // A network or parse failure, or a response without a "data" object
                        // (getJSONObject throws), lands in the catch below and nothing is
                        // reported.
                        JSONObject resJson = new JSONObject(resStr);
                        GLog.i("GameReportHelper resJson =" + resStr);
                        if (resJson.optInt("status", 0) == 1) {
                            GLog.i("GameReportHelper 触发头条支付上传");
                            // optInt without a default yields 0 when price is absent or not
                            // numeric, so a zero amount is reported in that case.
                            int reportedPrice = resJson.getJSONObject("data").optInt("price");
                            GLog.i("GameReportHelper 触发头条支付上传 prices="+reportedPrice);
                            _doUploadTTPayEvent(reportedPrice);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }else {
            _doUploadTTPayEvent(price);
        }
    }
    private static boolean checkProbability(int probability) {
        if (probability <= 0) {
            return false;
        }
        if (probability >= 100) {
            return true;
        }
        Random random = new Random();
        int randomNumber = random.nextInt(100);
        return randomNumber < probability;
    }
    /**
     * Presence probe: returns true only if the class loads. A missing SDK prints a stack trace on
     * every call.
     */
    private static boolean isGDTTF() {
        try {
            Class.forName("com.qq.gdt.action.GDTAction");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Probes only GameReportHelper. initTT separately checks AppLog and BDConvert.
     */
    private static boolean isTTTF() {
        try {
            Class.forName("com.bytedance.applog.game.GameReportHelper");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * TurboAgent's presence gates both initKS and the onRegister call in reportRegEvent1.
     */
    private static boolean isKSTF() {
        try {
            Class.forName("com.kwai.monitor.log.TurboAgent");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Both AppLog and BDConvert must load, or the method returns before reading any config.
     * appname is only logged; the app id and channel id come from the tttf config file.
     */
    private static void initTT(){
        try {
            Class.forName("com.bytedance.applog.AppLog");
            Class.forName("com.bytedance.ads.convert.BDConvert");
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        if (isTTsuc||is378Game()) return;
        try {
            GLog.i("tt srart");
            FAJson configtt = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_tttf.txt");
            String appId = configtt.optString("tttfConfig.appid");
            String appName = configtt.optString("tttfConfig.appname");
            final String channelId = configtt.optString("channelId");
            GLog.i("mAppID=" + appId+"_mSecreKey="+appName + "mChannelid=" + channelId);
            InitConfig config = new InitConfig(appId, channelId);
            config.setEnablePlay(true);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(false);
            config.setMacEnable(false);
            AppLog.setEncryptAndCompress(true);
            // BDConvert is given AppLog.getInstance() before AppLog.init runs on the next line.
            BDConvert.getInstance().init(SDKConfig.getActivity().getApplicationContext(), AppLog.getInstance());
            AppLog.init(SDKConfig.getActivity().getApplicationContext(), config);
            // This is reached only if both init calls return. An Exception or Error leaves the
            // flag false, so the next registration tries again.
            isTTsuc=true;
            GLog.i("tt end");
        } catch (Exception e) {
            e.printStackTrace();
            GLog.i("tt exception");
        }catch (Error error){
            error.printStackTrace();
            GLog.i("tt error");
        }
    }

    /**
     * The same 378 comparison is repeated inline in onEventPurchase.
     */
    private static boolean is378Game() {
        return 378==GameBaseConfig.getInstance().getAppId();
    }
    /**
     * This method has no class probe of its own; reportRegEvent1 calls it only after isGDTTF.
     * START_APP is logged once for each successful init. Failures are swallowed silently and leave
     * isGDTsuc false, so the next call retries.
     */
    private static void initGDT() {
        if (isGDTsuc) return;
        try {
            GLog.i("gdt srart");
            FAJson config = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_gdtdmp.txt");

            String actionId = config.optString("gdtdmpConfig.actionid");
            String secretKey = config.optString("gdtdmpConfig.secrekey");
            GLog.i("mActionID=" + actionId);
            // The action id and secret come from the gdtdmp config file, and the channel id comes
            // from GameBaseConfig.
            GDTAction.init(SDKConfig.getActivity(),actionId, secretKey, ChannelType.CHANNEL_TENCENT, GameBaseConfig.getInstance().getChannelId());
            GDTAction.start();
            GDTAction.logAction("START_APP");
            isGDTsuc=true;
        } catch (Exception|Error e) {
        }

    }

    /**
     * Only Exceptions are caught here; an Error from the SDK propagates to reportRegEvent1.
     */
    private static void initKS() {
        if (isKSsuc) return;
        try {
            GLog.i("ks srart");
            FAJson config = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_kstf.txt");

            String appId = config.optString("kstfConfig.appId");
            String appName = config.optString("kstfConfig.appName");
            GLog.i("mAppId=" + appId);
            GLog.i("mAppName=" + appName);
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(SDKConfig.getActivity())
                .setAppId(appId)
                .setAppName(appName)
                .setEnableDebug(false)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // The OAID is looked up again on each request, not captured at init time.
                        return OaidUtils.getOaid(SDKConfig.getActivity());
                    }
                }).build();
            TurboAgent.init(turboConfig);
            // App activation is reported only together with a successful init, so at most once
            // while isKSsuc stays true.
            TurboAgent.onAppActive();
            GLog.i("ks end");
            isKSsuc=true;
        } catch (Exception e1) {
            GLog.i("ks error");
        }

    }
}
