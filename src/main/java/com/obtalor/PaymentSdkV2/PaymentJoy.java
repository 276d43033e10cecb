/*
 * Static entry points a game calls for charging, exiting, channel login, real-name checks and
 * device or channel queries, plus the module hooks that set the payment platforms up. onLoad
 * builds the platform registry, and onCreateActivity runs a one-time start that records a launch
 * time and calls each platform adapter's onCreate. Charges go through PayLogic.doCharge; most
 * results pass through callPaymentCallback, which lets OrderChecker settle the final code, then
 * tells the game, the adapter and the event log. doPay instead sends a JSON result straight to a
 * game object named in its input. Exit requests are debounced for two seconds, then either show a
 * built-in confirmation dialog or are handed to the platform's exit adapter.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.migugame.cpsdk.MiguGame;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Instances exist only as a loadable module for the onLoad and onCreateActivity hooks; every other
 * member is static, so all state below is shared by the whole process.
 */
public class PaymentJoy extends DefaultAppActivity implements IModule {


    /**
     * Printed in the startup log by doOnCreate.
     */
    private static final String VERSION = "PaymentSDK v6.5.0.0";
    /**
     * Set by doOnCreate so that its startup work runs once per process, however many activities
     * are created.
     */
    private static boolean hasOnCreate = false;
    /**
     * Guards initOperator1 so that each adapter's onCreate is called only once.
     */
    private static boolean hasInitOperator = false;
    private static boolean isBwc = false;
    /**
     * True while an exit request is being handled; preExitGame sets it and the timer in
     * waitExitSecond clears it.
     */
    private static boolean isexit = false;
    /**
     * Cache for getChannelpaysmall; while empty, each call reads the property file again.
     */
    public static String mChannelSmallname = "";
    /**
     * Set only after setMobileNet has switched networking through reflection; the common exit
     * dialog then switches it off again before the process ends.
     */
    private static boolean isOpenNetByCode = false;

    /**
     * Lazily filled caches for gethelpstr and getaboutstr, each cut from the helpabout asset.
     */
    private static String helpstr = "";
    private static String aboutstr = "";


    /**
     * Delivers a final charge code to the game's JavaInterface.handleResult as a string, then
     * always schedules a pay log upload.
     */
    private static void sendToGame(final int code) {
        try {
            // Throws when the Unity player class is not in the app, so the message is skipped, but
            // the finally block still runs.
            Class.forName("com.unity3d.player.UnityPlayer");
            UnityHelper.sendMessageToUnity("JavaInterface", "handleResult", "" + code);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                // Runs whether or not the message was delivered, so payment log events are sent
                // about 3000 ms after every result.
                GHandler.waitForSecondMillis(new Runnable() {
                    @Override
                    public void run() {
                        PayLogManager.send();
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overload for engine-driven charges, whose result is also forwarded to the game through
     * sendToGame.
     */
    private static void callPaymentCallback(PayResult result) {
        callPaymentCallback(result, false);
    }

    /**
     * The result goes to OrderChecker first, and only its callback notifies anyone. The game
     * receives the code OrderChecker passes back, while the adapter and the success or fail event
     * still use the original result.code.
     */
    private static void callPaymentCallback(final PayResult result, final boolean isH5) {
        try {
            // Kept in its own try so a logging failure cannot stop the result from being checked
            // and delivered.
            GLog.formatI("计费点%d, 价格: %f, 支付结果为: %d, 平台: %s, 订单: %s, 消息: %s",
                    result.chargeId, result.price, result.code, result.platform, result.orderId, result.message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            OrderChecker.doCheck(result.code, result.chargeId, result.orderId, result.platform, new GAction<Integer>() {
                @Override
                public void onResult(Integer code) {

                    // H5 charges, which come from doCharge(String), skip the Unity message; the
                    // adapter and event steps still run.
                    if (!isH5)
                        sendToGame(code);

                    try {
                        PlatformAdapter adapter = PlatformManager.get(result.platform);
                        // An unknown platform returns here, before the event report, so neither a
                        // _paySuccess nor a _payFail event is logged for it.
                        if (adapter == null)
                            return;

                        // Only code 1 counts as success for the adapter; any other code is passed
                        // as a failure along with the full result.
                        adapter.onPayResult(result.code == 1, result);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    //支付结果日志
                    if (result.code == 1) {
                        AppLog.reportSDKEvents("_paySuccess", result.chargeId + "");
                    } else {
                        AppLog.reportSDKEvents("_payFail", result.chargeId + "");
                    }

                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Returns the application context from SDKConfig, not an activity; the SDK uses it for system
     * services, assets and property files.
     */
    public static Context getActivity() {


        return SDKConfig.getApp();


    }

    /**
     * Does nothing; startup work runs from the module hook onCreateActivity through doOnCreate.
     */
    public static void onCreate(Activity act) {

    }


    /**
     * The activity is ignored; the answer comes from TelephonyUtil's operator name.
     */
    public static String getPcardType(Activity act) {

        return TelephonyUtil.getOpName();
    }

    /**
     * One-time startup: saves the launch time, starts every platform adapter, then flushes pending
     * pay logs.
     */
    private static void doOnCreate(final Context activity) {
        GLog.i(">>>>>>>>>> 版本号：" + VERSION + " <<<<<<<<<<");
        GLog.i(">> onCreate()");

        // Returns before hasOnCreate is set, so a later call with a real context can still do the
        // startup.
        if (activity == null) {
            GLog.i(">> onCreate() activity is null");
            return;
        }

        if (hasOnCreate) {
            return;
        }
        // 只执行一次的方法

        hasOnCreate = true;


        // The timestamp goes into preferences named after the package, under "startGameTimeSDK".
        try {
            activity
                    .getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE)
                    .edit()
                    .putLong("startGameTimeSDK", System.currentTimeMillis())
                    .apply();

            // Called after the timestamp is saved; an exception from either step is caught below,
            // so PayLogManager.flush can be skipped.
            initOperator1();

            PayLogManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static synchronized void initOperator(final Activity act) {

        GLog.i("initOperator");

    }

    /**
     * Synchronized and guarded by hasInitOperator so two threads cannot both start the adapters.
     */
    private static synchronized void initOperator1() {
        GLog.i("initOperator1");
        if (hasInitOperator) {
            GLog.i("已经初始化");
            return;
        }
        hasInitOperator = true;

        GLog.i(">> PaymentJoy.initSdk()55555");
        try {
            // The callback returns false, which lets forEach go on to the next platform, so every
            // registered adapter receives onCreate.
            PlatformManager.forEach(new PlatformManager.PlatformCallback() {
                @Override
                public boolean onResult(final String platform, PlatformAdapter adapter) {

                    adapter.onCreate(getActivity(), new PaymentCallback() {
                        @Override
                        public void onCallback(int code, String msg, Object extra) {
                            GLog.i("callback11:" + code + "|" + msg + "|" + extra + "platform" + platform);
                            // Each adapter's init callback is only logged; code 5 is matched but
                            // nothing is done with it.
                            switch (code) {
                                case 5:
                                    break;
                            }
                        }
                    });

                    return false;
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            GLog.i("初始化失败：" + e.getMessage());
        }
    }

    /**
     * True only for the four fixed channel ids listed; setMobileNet does nothing on those
     * channels.
     */
    private static boolean isOperator() {
        String channelId = getcid();
        return channelId.equals("1000000") || channelId.equals("2000000") || channelId.equals("0002160") || channelId.equals("0001582");
    }


    /**
     * Accepts a map id but ignores it.
     */
    public static void setMapid(final int mapid) {


        return;
    }

    public static boolean getBwc() {
        GLog.i("getBwc =" + isBwc);
        return isBwc;
    }

    /**
     * Always "0", whatever isBwc holds.
     */
    public static String getBwcCode() {
        return "0";
    }

    /**
     * A new Timer is made per exit request. It clears isexit after 2000 ms, so exit requests
     * within that window are dropped by preExitGame, and then ends its thread.
     */
    private static void waitExitSecond() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isexit = false;
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Subscription charge: empty activity id, the caller's ext, and subscribe flag true; the
     * result takes the non-H5 path through callPaymentCallback.
     */
    public static void doSubscribeCharge(final int chargeIndex, final String ext) {
        PayLogic.doCharge(chargeIndex, "", ext, true, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }


    /**
     * One-off charge with extra data; same result path as doSubscribeCharge, with the subscribe
     * flag false.
     */
    public static void doCharge(final int chargeIndex, final String ext) {
        PayLogic.doCharge(chargeIndex, "", ext, false, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    /**
     * Same as doCharge(int, String) with an empty ext.
     */
    public static void doCharge(int chargeIndex) {
        GLog.i("product docharge");
        PayLogic.doCharge(chargeIndex, "", "", false, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean value1, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    /**
     * Reads activity_id (default "1") and chargeIndex (default 1) from JSON. For example, "{}"
     * charges point 1 in activity "1". Invalid JSON is caught and logged, so no charge starts and
     * no callback fires.
     */
    public static void doCharge(final String payinfo) {
        GLog.i(" docharge =" + payinfo);
        try {
            JSONObject json = new JSONObject(payinfo);
            String activityId = json.optString("activity_id", "1");
            int chargeIndex = json.optInt("chargeIndex", 1);
            PayLogic.doCharge(chargeIndex, activityId, "", false, new GAction2<Boolean, PayResult>() {
                @Override
                public void onResult(Boolean value1, PayResult ret) {
                    // Marked as H5, so OrderChecker and the adapter still run, but the Unity
                    // handleResult message is not sent.
                    callPaymentCallback(ret, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Charge described by the game in JSON, whose result goes straight to the game object and
     * method named in that JSON. OrderChecker, adapter.onPayResult and the pay events are all
     * bypassed.
     */
    public static void doPay(final String payinfo) {
        GLog.i(" payinfo =" + payinfo);
        try {

            // The raw payinfo is reported before parsing, so even input that fails to parse is
            // logged as a GameStep event.
            JSONObject json = new JSONObject();
            json.put("type", "game_pay_call");
            json.put("game_info", payinfo);

            AppLog.reportSDKLog("GameStep", json.toString());
        } catch (Exception e) {

        }

        try {
            JSONObject json = new JSONObject(payinfo);
            String chargeIndex = json.optString("platChargeId", "");
            String chargeName = json.optString("payTitle", "");
            // The amount is in fen and defaults to 1 when missing.
            int payMoneyFen = json.optInt("payMoneyFen", 1);
            String developerPayload = json.optString("developerPayload", "");

            final String gameObjectName = json.optString("gameObjectName", "");
            final String gamemethodName = json.optString("gamemethodName", "");

            // Only an integer 1 selects a subscription; a missing key or any other value gives a
            // one-off charge.
            boolean isSubscribeCharge = json.optInt("isSubscribeCharge", 0) == 1;

            PayLogic.doCharge(chargeIndex, chargeName, payMoneyFen, isSubscribeCharge, developerPayload, new GAction2<Boolean, PayResult>() {
                @Override
                public void onResult(Boolean value1, final PayResult result) {

                    try {
                        GLog.formatI("计费点%d, 价格: %f, 平台: %s, 订单: %s, 消息: %s",
                                result.chargeId, result.price, result.platform, result.orderId, result.message);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }


                    // For example, code 1 with message "ok" sends {"status":1,"msg":"ok"}; code 0
                    // sends the fixed failure text as msg.
                    UnityHelper.sendMessageToUnity(gameObjectName, gamemethodName, setJsonString(result.code, result.message));
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Builds the status JSON for doPay. Any status other than 1 has its message replaced by a
     * fixed failure notice. Returns "" if the JSON cannot be built.
     */
    private static String setJsonString(int status, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);

            if (status != 1) {

                json.put("msg", "支付失败，请稍后再试");
            } else {
                json.put("msg", msg);
            }

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String getPayType() {
        return "CHANNEL";
    }

    /**
     * Reads channelId from the "cinfo" property file once it succeeds. A failure stores "", so the
     * next call tries again.
     */
    public static String getChannelpaysmall() {

        if (TextUtils.isEmpty(mChannelSmallname)) {
            try {

                mChannelSmallname = FAProperty.getProperty(getActivity(), "cinfo").getProperty("channelId");
            } catch (Exception e) {
                mChannelSmallname = "";
            }


        }
        return mChannelSmallname;
    }

    /**
     * Moves to the UI thread, where dialogs can be shown and where isexit is both checked and set.
     */
    private static void preExitGame(final Activity act, final String callback) {
        GLog.i(">> preExitGame()111");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.i(">> preExitGame()222");

                // A second exit request within two seconds of the first is dropped here.
                if (isexit) {
                    GLog.i(">> preExitGame()333");
                    return;
                }

                isexit = true;
                // The flag is set before the timer starts, so only requests made after the timer
                // clears it can reach doExitGame again.
                waitExitSecond();
                GLog.i(">> preExitGame()444");

                doExitGame(act, null, callback);


            }
        });
    }

    /**
     * Asks PlatformManager which exit adapter applies. "common" gets the built-in confirm dialog;
     * any other name is looked up as a platform adapter, which runs its own exit flow.
     */
    private static void doExitGame(final Activity act, final Runnable runnable, final String callback) {
        GLog.i(">> preExitGame()");

        String exitAdapter = PlatformManager.getExitAdapter(act);
        if (!TextUtils.isEmpty(exitAdapter) && "common".equals(exitAdapter)) {
            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reverses networking only if setMobileNet turned it on in this
                            // process, then clears the flag.
                            if (isOpenNetByCode) {
                                setMobileNet(SDKConfig.getActivity(), false);
                                isOpenNetByCode = false;
                            }

                            // The callback is a Unity object name; an empty callback, as from
                            // exitGame, sends no message.
                            if (!TextUtils.isEmpty(callback))
                                UnityHelper.sendMessageToUnity(callback, "1");

                            // Class.forName checks whether that platform's class is bundled; if
                            // not, the exception skips its SDK exit call, and the next check still
                            // runs.
                            try {
                                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformMOMOYU");
                                GLog.i("momoyu ondestory");
                                VGameCore.exit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformMIGUYUN");
                                GLog.i("miguGame ondestory");
                                MiguGame.getInstance().onDestroy(act);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The activity is finished, then System.exit ends the whole process
                            // without waiting for anything else.
                            act.finish();
                            System.exit(0);
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;

        }

        GLog.i(">> exitadpeter3:" + exitAdapter);

        // When no adapter matches the name, nothing is shown and the request ends quietly; isexit
        // still clears after two seconds.
        PlatformAdapter adapter = PlatformManager.get(exitAdapter);
        if (adapter != null) {

            adapter.exitGame(new PaymentCallback() {
                @Override
                public void onCallback(int code, String msg, Object extra) {
                    GLog.i(code + "|" + msg);
                    switch (code) {
                        // Code 100 exits at once, code 103 asks the user first, and any other code
                        // leaves the game running.
                        case 100:
                            if (!TextUtils.isEmpty(callback))
                                UnityHelper.sendMessageToUnity(callback, "1");


                            act.finish();
                            System.exit(0);

                            break;
                        case 103:
                            AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (!TextUtils.isEmpty(callback))
                                                UnityHelper.sendMessageToUnity(callback, "1");

                                            act.finish();
                                            System.exit(0);

                                        }
                                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();


                            break;
                    }
                }
            });


        }

    }

    /**
     * Uses the application context's WifiManager; a null service or any exception leaves Wi-Fi
     * unchanged.
     */
    private static void toggleWifi(boolean isOpen) {
        try {

            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            wifiManager.setWifiEnabled(isOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On channels not in isOperator, sets Wi-Fi and mobile data to the same state. The activity
     * argument is not used.
     */
    public static void setMobileNet(Activity act, boolean open) {
        try {
            if (!isOperator()) {
                toggleWifi(open);

                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                Class<?> connectivityManagerClass = connectivityManager.getClass();
                // setMobileDataEnabled is looked up by reflection because it is not public API. If
                // lookup or invoke throws, the catch below runs and isOpenNetByCode stays
                // unchanged.
                Method setMobileDataEnabledMethod = connectivityManagerClass.getMethod(
                        "setMobileDataEnabled", boolean.class);
                setMobileDataEnabledMethod.invoke(connectivityManager, open);
                // Set even when open is false, so a later common exit dialog will call
                // setMobileNet(false) again.
                isOpenNetByCode = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No Unity callback object, so a confirmed exit sends no message to the game.
     */
    public static void exitGame(final Activity act) {
        preExitGame(act, "");
    }

    /**
     * str names the Unity object that receives "1" just before the process exits.
     */
    public static void exitGameT(final Activity act, final String str) {
        preExitGame(act, str);
    }

    /**
     * Both operator checks compare the code from TelephonyUtil exactly, for example "CT" or "CM".
     */
    public static boolean isCT() {
        return "CT".equals(TelephonyUtil.getOpName());
    }

    public static boolean isCMuser() {
        return "CM".equals(TelephonyUtil.getOpName());
    }

    /**
     * True only when both the manufacturer and the brand start with the same fixed prefix and the
     * device name contains "HM"; a null manufacturer gives false.
     */
    public static boolean isHM() {//判断红米
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        boolean flag = false;
        if (manufacturer != null)
            if (manufacturer.startsWith("Xiaomi") && brand.startsWith("Xiaomi")
                    && device.indexOf("HM") != -1)
                flag = true;
        return flag;
    }

    public static String getgameid() {
        return getgameid(getActivity());
    }

    /**
     * The context is ignored; the numeric app id is turned into a string by the + ""
     * concatenation.
     */
    public static String getgameid(Context con) {


        return GameBaseConfig.getInstance().getAppId() + "";
    }

    public static String getcid() {
        return getcid(getActivity());
    }

    /**
     * The context is ignored; the channel id comes from GameBaseConfig.
     */
    public static String getcid(Context con) {


        return GameBaseConfig.getInstance().getChannelId();
    }

    public static boolean IsHaveInternet(final Context context) {

        return Sysgetter.isNetWorking(context);

    }

    public static boolean isMusicon() {
        return true;
    }

    /**
     * More games are offered only on one fixed channel id, which is also in the isOperator list.
     */
    public static boolean haveMoreGame() {
        return getcid().equals("0002160");
    }

    public static void startMoreGame(Activity activity) {

    }

    /**
     * Takes the text between "help=" and the first "about" in the asset, then caches it. For
     * example, "help=Tap to jump about=v1 end" gives "Tap to jump " (start + 5 skips "help=").
     */
    public static String gethelpstr() {
        if (TextUtils.isEmpty(helpstr)) {
            int start = gethelpabout().indexOf("help=");
            int end = gethelpabout().indexOf("about");
            helpstr = gethelpabout().substring(start + 5, end);
        }

        return helpstr;
    }

    /**
     * Same approach as gethelpstr: the text between "about=" and the first "end". For the example
     * above, start + 6 skips "about=" and gives "v1 ".
     */
    public static String getaboutstr() {
        if (TextUtils.isEmpty(aboutstr)) {
            int start = gethelpabout().indexOf("about=");
            int end = gethelpabout().indexOf("end");
            aboutstr = gethelpabout().substring(start + 6, end);
        }
        return aboutstr;

    }

    /**
     * Reads the whole helpabout asset on every call, so building helpstr reads it three times;
     * returns null if reading fails.
     */
    private static String gethelpabout() {
        String res = null;
        try {
            InputStream in = getActivity().getAssets().open("helpabout");
            // available() is used as the full file length, and a single read fills the buffer,
            // which is then decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            res = new String(buffer, "UTF-8");

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("支付模块记载成功");
        // Builds the platform registry when the module loads, before onCreateActivity and any
        // charge can look adapters up.
        PlatformManager.buildAllPlatform();
    }

    @Override
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
        super.onCreateActivity(activity, savedInstanceState);
        // Runs after the base class hook; doOnCreate's flag makes later activity creations do
        // nothing.
        doOnCreate(activity);
    }


    /**
     * Maps the first channel login found onto IChannelLoginResult. A null login result counts as
     * failure, msg always carries the platform name, and callback is not called if no adapter has
     * a channel login.
     */
    public static void showChannelLogin(final GAction<IChannelLoginResult> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                GLog.i("渠道登录platform=" + platform);
                // Adapters without a channel login are skipped. The first one with a login shows
                // it and invokes callback, and the iteration stops there.
                if (!adapter.hasChannelLogin()) {
                    return false;
                }
                adapter.showChannelLogin(new GAction<ChannelLoginResult>() {
                    @Override
                    public void onResult(ChannelLoginResult data) {
                        IChannelLoginResult result = new IChannelLoginResult();
                        if (data == null) {
                            result.isSuccess = false;
                        } else {
                            result.isSuccess = data.isSuccess;
                            result.username = data.username;
                        }
                        result.msg = adapter.getPlatName();
                        callback.onResult(result);

                    }
                });

                return true;
            }
        });
    }

    /**
     * Returns true on the first adapter, so only that platform is asked for real-name data. Its
     * name is saved to CertifiactionConfig even when the data is null, in which case the callback
     * gets "1" and null.
     */
    public static void getChannelCertificationResult(final GAction2<String, ChannelRealNameResult> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                adapter.getRealNameResult("", new GAction<ChannelRealNameResult>() {
                    @Override
                    public void onResult(ChannelRealNameResult data) {
                        CertifiactionConfig.setPlat(adapter.getPlatName());
                        if (data == null) {
                            callback.onResult("1", null);
                            return;
                        }
                        // Real-name status, age and username are saved before the callback, so
                        // code reading CertifiactionConfig from inside the callback sees the new
                        // values.
                        CertifiactionConfig.setIsRealName(data.isSuccess);
                        CertifiactionConfig.setAge(data.age);
                        CertifiactionConfig.setUsername(data.username);
                        callback.onResult(adapter.getPlatName(), data);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Also handles only the first adapter. If it has no channel certification, or already shows
     * real-name during payment, the callback gets (false, 0) without any UI.
     */
    public static void showChannelCertification(final GAction2<Boolean, Integer> callback) {
        PlatformManager.forEach(new PlatformManager.PlatformCallback() {
            @Override
            public boolean onResult(String platform, PlatformAdapter adapter) {
                if (adapter.hasChannelCertification() && !adapter.hasShowChannelRealNamePay()) {
                    adapter.showChannelRealName("", new GAction<ChannelRealNameResult>() {
                        @Override
                        public void onResult(ChannelRealNameResult data) {
                            // A null result from the adapter is reported the same as a refusal:
                            // false with age 0.
                            if (data == null) {
                                callback.onResult(false, 0);
                                return;
                            }
                            callback.onResult(data.isSuccess, data.age);
                        }
                    });
                } else {
                    callback.onResult(false, 0);
                }
                return true;
            }
        });
    }

    public static String getUid() {
        return UserAPI.getUid();
    }

    /**
     * Adds the pair through PayLogManager.addEvent; sendToGame schedules PayLogManager.send about
     * three seconds after each forwarded charge result.
     */
    public static void setPayLogEvent(String key, String value) {
        PayLogManager.addEvent(key, value);
    }
}
