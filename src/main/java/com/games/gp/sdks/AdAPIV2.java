/*
 * Static bridge the Unity side calls to check, preload, show and close ads and to fetch the ad
 * configuration. Each request is parsed into a BiddingItem and handed to the BaseBid found for its
 * platform, and results go back through BaseBid or a Unity message. needCache decides, from the
 * lazily read "adCache" parameter and the shared hasLoadedAd flag, whether LoadAd really preloads
 * and whether ShowAd plays a cached ad or loads first. Network calls run on ThreadPool, while
 * showing and destroying ads is posted to the UI thread of the current Unity activity.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.games.gp.sdks.newad.FloatIconManager;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAPIV2 {
    /**
     * Sent as "adversion" in the body of the configuration request.
     */
    public static String adVersion = "1";
    public static String UNITY_OBJECT_NAME = "";
    /**
     * Set by the first load-before-show callback, success or not; in cache mode 1 it switches
     * needCache from false to true.
     */
    private static boolean hasLoadedAd = false;
    /**
     * -1 means the parameter has not been read yet; needCache fills it on first use.
     */
    private static int adCacheType = -1;

    /**
     * All UI-thread work in this class is posted to this activity.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * 是否支持某个平台的某个类型
     */
    public static boolean hasAdType(String plat,int type){
        // Returns false when the platform or the type maps to its Null value, or when no bid
        // exists for the platform; otherwise the bid decides.
        log("hasAdType>> " + plat + " ||> " + type);
        ChannelType t = ChannelType.ParesType(plat);
        PushType pt = PushType.Parse(type);
        if(t == ChannelType.Null || pt == PushType.Null){
            return false;
        }
        BaseBid bid = BaseBid.getBid(t);
        if(bid == null){
            return false;
        }
        return bid.hasType(pt);
    }

    /**
     * 是否需要预缓存
     * */
    public static boolean needCache(){
        // If the parameter is not a number, parseInt throws before the field is set, so every
        // later call throws again.
        if(adCacheType < 0){
            adCacheType = Integer.parseInt(ParamManager.getParamsKey("adCache","0"));
        }
        // Mode 1 caches nothing until the first load-before-show has finished; mode 2 never
        // caches; 0, the default, and any other value always cache.
        if(adCacheType == 1){
            return hasLoadedAd;
        }else if(adCacheType == 2){
            return false;
        }else {
            return true;
        }
    }
    /**
     * 播放广告
     */
    public static void ShowAd(final int type, final String jsonString) {
        // The type is only logged; the platform and the rest of the request come from the JSON.
        log("ShowAd>> " + type + " ||> " + jsonString);
        final BiddingItem detail = BiddingItem.parse(jsonString);
        final BaseBid bid = BaseBid.getBid(detail.plat);
        if(bid == null){
            return;
        }
        if(needCache()) {
            Logger.i("正常播放");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bid.showAd(detail);
                }
            });
        }else {
            Logger.i("播放前加载");
            // hasLoadedAd is set before the result is checked, so a failed load also turns caching
            // on in mode 1. On success the show waits 100 ms; on failure the code and info are
            // joined by an underscore, so code 3 and info "timeout" give "3_timeout".
            bid.loadAndCallback(detail, (result, code, info, loadedItem) -> {
                hasLoadedAd = true;
                if(result){
                    GHandler.waitForSecondMillis(new Runnable() {
                        @Override
                        public void run() {
                            bid.showAd(detail);
                        }
                    }, 100);
                }else {
                    BaseBid.sendPlayResult(false,code+"_"+info,loadedItem);
                }
            });
        }
    }

    public static void getAdConfig(final String callBackObjName, final String callBackFuncName) {
        log("getAdConfig>> " + callBackObjName + " ||> " + callBackFuncName);
        // post2 returns the response body directly, so the request runs on the pool and the raw
        // reply goes to the named Unity object and method.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("adversion", adVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For this one channel id the request waits for UserAPI's login result and posts
                // from that callback; other channels post at once, with the same body.
                if("0002952".equalsIgnoreCase(SdkAPI.getChannelId())){
                    UserAPI.waitForLoginResult(false, -1, new GAction<UserModel>() {
                        @Override
                        public void onResult(UserModel obj) {
                            String strContent = Support.post2("https://api.sample-ads.example/biddingad/getBiddingConfig", json);
                            UnityHelper.UnitySendMessage(callBackObjName, callBackFuncName, strContent);
                        }
                    });
                }else {
                    String strContent = Support.post2("https://api.sample-ads.example/biddingad/getBiddingConfig", json);
                    UnityHelper.UnitySendMessage(callBackObjName, callBackFuncName, strContent);
                }
            }
        });
    }
    public static String getDefaultAdConfig(){
        return "";
    }

    /**
     * 广告预加载
     * @param type 和 PushType 对应
     * @param jsonstring json 数组格式
     */
    public static void LoadAd(final int type, final String jsonstring) {
        // Each element is serialized again and parsed on its own. A JSON error on any element is
        // caught outside the loop, so the elements after it are not loaded.
        log("LoadAd>> " + type + " ||> " + jsonstring);
        try {
            JSONArray array = new JSONArray(jsonstring);
            for(int i = 0;i < array.length();i++){
                JSONObject json = array.getJSONObject(i);
                BiddingItem detail = BiddingItem.parse(json.toString());
                // With caching off, the item is reported as loaded with code 0 and an empty
                // message, and no bid is called; ShowAd then loads it itself.
                if(!needCache()){
                    Logger.i("不加载 直接返回成功");
                    BaseBid.sendLoadResultNoCacheCheck(true,0,"",detail);
                    continue;
                }
                BaseBid bid = BaseBid.getBid(detail.plat);
                // An item without a bid is skipped; the items after it are still loaded.
                if(bid == null){
                    continue;
                }
                bid.load(detail);
                Logger.i("正常加载");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置游戏广告回调对象名
     */
    public static void setEventObjName(final String objName) {
        log("setEventObjName>> " + objName);
        UNITY_OBJECT_NAME = objName;
    }

    public static void sendLTLog(final String adName, final int pushType, final int pos, final String msg, final String resultData) {
        // A null msg is sent as the text "null".
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ADNet.getInstance().SendAdResult(adName, PushType.Parse(pushType), pos, msg == null ? "null" : msg, resultData);
            }
        });
    }

    public static void sendFacebookLog(final String eventName, final String eventJson) {
        Logger.i("sendFacebookLog");
    }

    public static void sendFirebaseLog(final String eventName, final String eventJson) {
        Logger.i("sendFirebaseLog");
    }

    public static boolean checkIsVIP() {
        return false;
    }

    public static void log(String msg) {
        Logger.i("LUnitySDK_LOG", "||>" + msg);
    }
    /**
     * Returns 0 with no container or no banner shown; otherwise the height of the last visible
     * child, so visible children of 50 and 90 px give 90. A child not yet laid out reports 0.
     */
    public static int getBannerHeight() {
        ViewGroup parent = BannerManager.getBannerContainer(false);
        if (parent == null) {
            return 0;
        }
        int height = 0;
        if (!isBannerShown()) {
            Logger.e("getBannerHeight: " + isBannerShown() + ", " + height);
            return 0;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            height = child.getHeight();
        }
        Logger.e("getBannerHeight: " + isBannerShown() + ", " + height);
        return height;
    }
    public static boolean isBannerShown() {
        return BannerManager.isBannerShown();
    }
    public static void hideBanner(){
        BannerManager.hideBanner();
    }

    /**
     * Does nothing when no float icon is shown or its platform has no bid. Exceptions during the
     * lookup are caught here, but the destroy itself runs later on the UI thread, outside this
     * try.
     */
    public static void CloseFloatIcon(){
        log("CloseFloatIcon>> ");
        try{
            final BiddingItem detail = FloatIconManager.getCurDisplayItem();
            if(detail == null){
                return;
            }
            final BaseBid bid = BaseBid.getBid(detail.plat);
            if(bid == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bid.destroyAd(detail);
                }
            });
        }catch (Exception e){
        }
    }
}
