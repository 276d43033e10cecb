/*
 * Handles SDK-side work triggered from the game: the first pack-list response, jumps to an
 * app-store page chosen by channel id, the mail, activity and ad pages, optional platform classes
 * reached by reflection, and game data uploads. onGetPacksList is the busiest path: it caches the
 * payload in Global, stores server switches in preferences, and queues one-time dialogs on the UI
 * thread. Those dialogs lead back into JumpToMarket or a complaint dialog. The page methods share
 * Global.activityData, Global.activityList and Global.totalPrice with the rest of the SDK.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ComplaintDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewTksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.TksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.HSDK;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.support.utils.HttpClientSupport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @ClassName SDKUtils
 * @Description 其他的工具类
 */


public class SDKUtils {
    private static final String TAG = SdkAPI.class.getSimpleName();
    /**
     * One-shot guard for onGetPacksList. It is static, so it holds for the life of the process,
     * and it is set before the payload is parsed.
     */
    private static boolean isfirstgetPacklist=false;

    public static Context getContext() {
        return SdkAPI.getContext();
    }

    /**
     * Only app ids 307 and 342 get the low-memory tip. Every other app id returns false, so the
     * memory check in onGetPacksList is skipped for them.
     */
    private static boolean checkNeedTipMemory() {
        int appId = SdkAPI.getAppId();
        if (appId == 307) {
            return true;
        }
        if (appId == 342) {
            return true;
        }
        return false;
    }

    /**
     * Must run on a thread where SdkAPI.getActivity() is non-null. The dialogs are posted with
     * runOnUiThread, so the caller's thread does not matter for the UI work itself.
     */
    public static void onGetPacksList(String data) {

        Log.i(TAG, "onGetPacksList :" + data);
        // Global.packListJson is only filled while it is still null. Later payloads never
        // overwrite it, and an unparsable payload leaves it null for the next call to try again.
        if (Global.packListJson == null && !TextUtils.isEmpty(data)) {
            try {
                Global.packListJson = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Everything below runs only on the first call per process. Because the flag is set before
        // parsing, a first payload that is empty or malformed still uses up the one-shot: no
        // comment tip is shown later, and the memory check does not run again.
        if(isfirstgetPacklist){
            return;
        }
        isfirstgetPacklist=true;

        boolean showLowMemory = false;
        boolean showTksSuppor = false;

        try {
            // An empty or malformed string throws here and is caught below. Both flags then stay
            // false except for the memory check, which runs after the try block regardless.
            JSONObject json = new JSONObject(data);
            int status = json.optInt("status", 0);
            // A status of 1 from the server clears the locally stored order info before any other
            // field is read.
            if (status == 1) {
                Utils.clearOrderInfo(getContext());
            }
            JSONObject paramJson = json.optJSONObject("param");
            if (paramJson != null) {
                try {
                    // If the value is present, it is stored in private preferences after a second
                    // parse, and Utils.checkV() runs. If it is missing or empty, the stored key is
                    // removed. Any failure in this block is swallowed, so the remaining param
                    // fields are still read.
                    String virsual = paramJson.optString(HttpClientSupport.parse("3YQ6r26n4BCeGQIwanb6pw==", 200), "");
                    Context ctx = SdkAPI.getContext();
                    SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
                    String vKey = HttpClientSupport.parse("v_i_r_s_u_a_l_b_o_x_", 100);
                    if (TextUtils.isEmpty(virsual)) {
                        sp.edit().remove(vKey).apply();
                    } else {
                        sp.edit().putString(vKey, HttpClientSupport.parse(virsual, 100)).apply();
                        Utils.checkV();
                    }
                } catch (Throwable e) {
                }

                //获取玩家信息拉取开启/关闭
                int userAppListStop = paramJson.optInt("userAppStop", 0);
                SharedPreferencesDataManager.setIsStopUserAppList(userAppListStop);

                String commentCountData = paramJson.optString("commentCount", "");
                if(!TextUtils.isEmpty(commentCountData)){
                    int currentGameTimesOnLine= SharedPreferencesDataManager.getStartUpTimes();
                    Log.e("Unity","currentGameTimesOnLine="+currentGameTimesOnLine);
                    // commentCount lists the startup counts, separated by "_", on which the
                    // comment tip appears. For example, with "3_5_10" and a startup count of 5,
                    // "5" is in the list and the tip shows; with a count of 4 it does not. Because
                    // the comparison is on strings, surrounding spaces would prevent a match.
                    String[] controlTimes = commentCountData.split("_");
                    if(controlTimes.length>0){
                        showTksSuppor = Arrays.asList(controlTimes).contains(currentGameTimesOnLine+"");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tip shows only when Utils.getTotalMemory reports below 1024 and the already-noticed
        // flag is unset. That flag is set inside the UI runnable, so the dialog appears at most
        // once per install.
        if (checkNeedTipMemory() && Utils.getTotalMemory(getContext()) < 1024) {
            showLowMemory = !SharedPreferencesDataManager.getIsAlreadyNoticeMemoryNotEnough();
        }

        Activity activity = SdkAPI.getActivity();
        if (showLowMemory) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesDataManager.setAlreadyNoticeMemoryNotEnough();
                    new LowMoneyTipsDialog(activity, 1, "", null).show();
                }
            });
        }
        if (showTksSuppor) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog callback has two handled results: 1 opens the complaint dialog
                    // (type 1), and 0 opens the store page for this game's channel. Any other
                    // result does nothing.
                    new TksSupporDialog(SDKUtils.getContext(), new CheckTipsListener() {
                        @Override
                        public void onResult(int result) {
                            if (result == 1) {
                                new ComplaintDialog(SDKUtils.getContext(), 1, "", null).show();
                            } else if (result == 0) {
                                JumpToMarket(SdkAPI.getChannelId());
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Opens the store page for the given packageName. The target store is picked by an exact
     * string match on channelId, and the packageName is placed in that store's URI format. An
     * unknown channel only shows a toast and starts nothing. Any exception, including no activity
     * able to handle the intent, is caught and shown as a "no app market installed" toast.
     */
    public static void JumpToMarket(String channelId, String packageName) {

        try {
            Intent intent = null;
            GLog.i("跳转游戏包名" + packageName);

            if ("0002000".equals(channelId)) {
                Uri uri = Uri.parse("migamecenter://details?pkgname=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.gamecenter");
            } else if ("0002405".equals(channelId)) {
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.sec.android.app.samsungapps");
            } else if ("0002427".equals(channelId)) {
                //vivo app store
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageName + "&t_from=Privilege_" + packageName));
            } else if ("0001142".equals(channelId)) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.nearme.gamecenter");
            } else if ("4000000".equals(channelId) || "0002617".equals(channelId) || "4000002".equals(channelId)) {
                //应用宝
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.tencent.android.qqdownloader");
            } else if ("0000699".equals(channelId)) {
                //华为
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.huawei.appmarket");
            } else if ("0000843".equals(channelId)) {
                //360
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.qihoo.appstore");
            } else if ("0001214".equals(channelId) || "0000700".equals(channelId) || "0002150".equals(channelId) || "0001685".equals(channelId)) {
                //百度
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.baidu.appsearch");
            } else if ("0002490".equals(channelId)) {
                //阿里云
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.aliyun.wireless.vos.appstore");
            } else if ("0002631".equals(channelId)) {
                //魅族
                Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.meizu.flyme.gamecenter");
                intent.putExtra("push_message_id", -1);
            } else {
                GHandler.showToast("未找到对应的渠道号配置");
            }
            if (intent != null) {
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GHandler.showToast("未安装应用市场");
        }
    }

    /**
     * Same channel table as the two-argument overload, but the package is the game's own from
     * GameUtil. Two channels differ: 0001142 uses an app id read from a bundled config file
     * instead of the package name, and 0002893 is an extra channel. Channel 0000699 also targets a
     * different package than in the other overload.
     */
    public static void JumpToMarket(String channelId) {

        try {
            Intent intent = null;
            String packageName= GameUtil.getPackageName();
            GLog.i("跳转游戏包名" + packageName);

            if ("0002000".equals(channelId)) {
                Uri uri = Uri.parse("migamecenter://details?pkgname=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.gamecenter");
            } else if ("0002405".equals(channelId)) {
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.sec.android.app.samsungapps");
            } else if ("0002427".equals(channelId)) {
                //vivo app store
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageName + "&t_from=Privilege_" + packageName));
            } else if ("0001142".equals(channelId)) {
                //oppo, config errors are ignored silently
                try {
                    JSONObject oppoConfig = new FAJson(SDKConfig.getActivity(),"payment_res/joy_payment_oppo1.txt").optJSONObject("oppo1Config");
                    String appID = oppoConfig.optString("appId");
                    Uri uri = Uri.parse("oaps://gc/dt?id="+appID);
                    intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.setPackage("com.nearme.gamecenter");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                }

            } else if ("4000000".equals(channelId) || "0002617".equals(channelId) || "4000002".equals(channelId)) {
                //应用宝
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.tencent.android.qqdownloader");
            } else if ("0000699".equals(channelId)) {
                //华为
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.huawei.gamebox");
            } else if ("0000843".equals(channelId)) {
                //360
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.qihoo.appstore");
            } else if ("0001214".equals(channelId) || "0000700".equals(channelId) || "0002150".equals(channelId) || "0001685".equals(channelId)) {
                //百度
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.baidu.appsearch");
            } else if ("0002490".equals(channelId)) {
                //阿里云
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.aliyun.wireless.vos.appstore");
            } else if ("0002631".equals(channelId)) {
                //魅族
                Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.meizu.flyme.gamecenter");
                intent.putExtra("push_message_id", -1);
            } else if ("0002893".equals(channelId)) {
                //TapTap
                JSONObject tapTapConfig = new FAJson(SDKConfig.getActivity(),"payment_res/joy_payment_taptap.txt").optJSONObject("taptapConfig");
                String appID = tapTapConfig.optString("appId");
                String tapTap="taptap://taptap.com/app?tab_name=review&app_id=%s";
                // Locale.US keeps String.format from applying locale-specific formatting to the
                // URL. The appId replaces the single %s, so an appId of 123 yields
                // "...&app_id=123".
                String url= String.format(Locale.US,tapTap,appID);

                Uri uri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                GHandler.showToast("未找到对应的渠道号配置");
            }
            if (intent != null) {
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GHandler.showToast("未安装应用市场");
        }
    }

    /**
     * Serializes Global.activityData into the shared Global.activityList before the dialog is
     * created on the main thread. Global.activityData must therefore be non-null when this is
     * called.
     */
    public static void getMailPage() {
        Log.i(TAG, "getMailPage");
        Global.activityList = Global.activityData.toJson(Global.activityData);
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new MailDialog(SdkAPI.getActivity()).show();
            }
        });
    }

    /**
     * 再界面显示的时候调用，保证JS已经注入
     */
    public static boolean getActivityPage() {
        Log.i(TAG, "getActivityPage");
        ArrayList<ActivityCenter> activityCenters = ActivityCenterBiz.getInstance().activityCenters;
        // With a null or empty activity list, Global.activityList is left untouched, nothing is
        // shown and false is returned. Callers can use the result to decide whether an activity
        // page exists.
        if (activityCenters != null && activityCenters.size() != 0) {
            Global.activityList = Global.activityData.toJson(Global.activityData);
            SdkAPI.showGameH5Activity(Global.activityList);
            return true;
        } else {
            return false;
        }
    }

    public static void getAdPage() {
        Log.i(TAG, "getAdPage()");
        // Refreshes the shared activity JSON and copies its totalPrice into Global.totalPrice. If
        // the key is absent, the previous totalPrice is kept; if parsing fails, only a stack trace
        // is printed and the ad step still runs.
        Global.activityList = Global.activityData.toJson(Global.activityData);
        Log.i(TAG, Global.activityList);
        try {
            JSONObject json = new JSONObject(Global.activityList);
            if (json.has("totalPrice")) {
                Global.totalPrice = json.getInt("totalPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The init ad is requested only when the network is available. Otherwise the call just
        // logs and returns.
        if (!Utils.isNetworkAvailable(getContext())) {
            Log.i(TAG, "GameAd no net");
        } else {
            GHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    GameAdBiz.getInstance().showInitAd();
                }

            });
        }
    }

    public static void showToastT(String strToast) {
        Log.i(TAG, "showToastT " + strToast);
        GHandler.showToast(strToast);
    }

    /**
     * Builds the activity page request from the configured URL, the encrypted list and the id. For
     * app ids 307 and 50011, the URL is instead sent to Unity as a JumpActivity message, and only
     * when it is non-empty. All other apps open the URL in a web-view dialog with the data and id
     * parameters.
     */
    public static void activityPage(String list, String id) {
        Log.i(TAG, "activityPage list=" + list + " id=" + id);
        String url = UrlUtils.getInstance().getUrlConfig("https://games.service.example/activity/");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("data", EncryptUtil.encrypt(String.valueOf(list)));
        param.put("id", id);
        if (307 == SdkAPI.getAppId() || 50011 == SdkAPI.getAppId()) {
            if (url != null && !url.equals("")) {
                Log.i(TAG, "sendMessageToUnity=JumpActivity=" + url);
                SingleAPI.sendMessageToUnity("JumpActivity", url);
            }
        } else {
            SingleAPI.showWebViewByDialog(url, param);
        }
    }

    /**
     * Same flow as the comment tip in onGetPacksList, but it is shown on demand through GHandler
     * and opens the complaint dialog with type 2.
     */
    public static void showGuideCommentDialog() {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new NewTksSupporDialog(SDKUtils.getContext(), new CheckTipsListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 1) {
                            new ComplaintDialog(SDKUtils.getContext(), 2, "", null).show();
                        } else if (result == 0) {
                            JumpToMarket(SdkAPI.getChannelId());
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * PlatformOPPO1 is looked up by reflection, so this compiles and runs even when that class is
     * not packaged. Any failure (missing class, missing method or an exception while invoking) is
     * reported to Unity as "0" on the callback's OnResult. On success, replying is left to the
     * invoked method.
     */
    public static void jumpOPPOGameCenter(final String callbackName) {
        Log.e("Unity", "jumpGameCenter>>>" + callbackName);
        try {
            Class<?> clazz = Class.forName("com.obtalor.PaymentSdkV2.model.PlatformOPPO1");
            Method method = clazz.getMethod("jumpOPPOGameCenter", new Class[]{String.class});
            method.invoke(null, callbackName);
        } catch (Exception e) {
            e.printStackTrace();
            SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
        }
    }

    /**
     * Checks two sources in order. First, if PlatformOPPO1 is present and its static
     * isFormGameCenter returns a Boolean, that value is returned at once. Otherwise, if
     * PlatformVIVO1 is present, the launching intent's fromPackage extra is compared with
     * "com.vivo.game". When neither class is present, the result is false.
     */
    public static boolean isFormGameCenter() {
        Log.e("Unity", "isFormOpenCenter>>>");
        boolean fromGameCenter = false;
        try {
            Class<?> clazz = Class.forName("com.obtalor.PaymentSdkV2.model.PlatformOPPO1");
            Method method = clazz.getDeclaredMethod("isFormGameCenter");
            final Object result = method.invoke(null);
            fromGameCenter = (Boolean) result;
            return fromGameCenter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The class is only loaded to test whether it exists. If it is missing, the exception
            // skips the intent check and false is returned.
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
            Intent intent = SdkAPI.getActivity().getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("fromPackage");
                Log.e("Unity", "from=" + from);
                Log.e("Unity", "intent=" + intent.hashCode());
                Log.e("Unity", "SdkAPI.getContext()=" + SdkAPI.getContext().hashCode());
                if (!TextUtils.isEmpty(from) && from.equals("com.vivo.game")) {
                    Log.e("Unity", "从vivo游戏中心过来的");
                    fromGameCenter = true;
                } else {
                    Log.e("Unity", "不是从vivo游戏中心过来的");
                    fromGameCenter = false;
                }
            } else {
                Log.e("Unity", "intent is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fromGameCenter;
    }

    /**
     * Each platform step has its own try, so every packaged platform class gets its game center
     * launched. A missing class only prints a stack trace and does not stop the later steps. The
     * whole sequence runs on the main thread because it starts activities.
     */
    public static void launchGameCenter() {

        Log.e("Unity", "launchOpenCenter>>>");
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.obtalor.PaymentSdkV2.model.PlatformOPPO1");
                    Method method = clazz.getDeclaredMethod("launchGameCenter");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
                    Activity activity = SdkAPI.getActivity();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + activity.getPackageName() + "&t_from=Privilege_" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Class<?> clazz = Class.forName("com.obtalor.PaymentSdkV2.model.Platform4399WY");
                    Method method = clazz.getDeclaredMethod("launchGameCenter");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Flattens the top-level keys of a JSON object into a string map for HSDK.upLoadGameData.
     * Number values arrive as their text, and nested objects arrive as their JSON text. A parse
     * error drops the whole upload, with only a stack trace.
     */
    public static void uploadGameDataT(String body) {
        try {
            JSONObject json = new JSONObject(body);
            Iterator<String> it = json.keys();
            HashMap<String, String> gameData = new HashMap<String, String>();
            String key = null;
            String value = null;
            while (it.hasNext()) {
                key = it.next();
                value = json.getString(key);
                gameData.put(key, value);
            }

            Log.e("Unity", gameData.toString());
            HSDK.upLoadGameData(SdkAPI.getActivity(), gameData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the four arguments to the server keys game_uid, zone_id, zone_name and nickname. Null
     * arguments are stored as null values.
     */
    public static void uploadGameUserDataT(String gameUid, String zoneId, String zoneName, String nickName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("game_uid", gameUid);
            map.put("zone_id", zoneId);
            map.put("zone_name", zoneName);
            map.put("nickname", nickName);
            HSDK.upLoadGame(SdkAPI.getActivity(), map);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
