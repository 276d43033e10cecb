/*
 * Common base for ad-channel bidders, combining a one-shot initialization gate for each instance,
 * a static cache, and static reporters that send load, show, play and close results to Unity as
 * JSON. load and loadAndCallback wait on a latch that the subclass releases by calling
 * sendInitResult, then run loadAd on the UI thread. sendLoadResult either messages Unity or, when
 * caching is off, calls the callback stored for the ad unit. Other static helpers drive an
 * optional click plugin found by reflection, and show, place and hide banners through
 * BannerManager's shared fields.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amc.interfaces.AMCCallback;
import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.UnityHelper;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.sdk.inf.GAction4;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public abstract class BaseBid {
    /**
     * Opened once by sendInitResult and never reset, so the first reported result decides every
     * later load on this instance.
     */
    private CountDownLatch mInitLatch = new CountDownLatch(1);
    private boolean mInitializeResult = false;
    private static boolean isinitAdClickPlugSuc = false;
    /**
     * One map shared by all subclasses and all instances, with no synchronization of its own.
     */
    private static HashMap<String, Object> cache = new HashMap<>();

    protected static Object getCache(String key) {
        if (!cache.containsKey(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * Returns the default both for a missing key and for a key stored with a null value.
     */
    static Object getCache(String key, Object default_value) {
        Object value = getCache(key);
        if (value == null) {
            return default_value;
        }
        return value;
    }

    protected static void setCache(String key, Object value) {
        cache.put(key, value);
    }

    protected void sendInitResult(boolean suc) {

        Logger.e("[" + this.getClass().getSimpleName() + "] Initialized:" + suc);

        // The result is written before countDown, so a thread released from await reads the value
        // set here.
        mInitializeResult = suc;
        try {
            mInitLatch.countDown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected static Activity getActivity() {
        return AdAPIV2.getActivity();
    }

    public abstract void loadAd(final BiddingItem nad);
    public abstract void showAd(final BiddingItem nad);

    /**
     * If initialization failed, the load fails with code -1 and loadAd is never called.
     */
    public void load(BiddingItem nad) {
        waitForInitialize(nad.appId, nad.appKey, new Runnable() {
            @Override
            public void run() {
                if (mInitializeResult) {
                    AdAPIV2.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(nad);
                        }
                    });
                } else {
                    sendLoadResult(false, -1, "init fail",nad);
                }
            }
        });
    }

    /**
     * Keyed by ad unit: a second loadAndCallback for the same unit replaces the first callback,
     * and entries are not removed after use.
     */
    private static final Map<String, GAction4<Boolean, Integer, String, BiddingItem>> callbacks = Collections.synchronizedMap(new HashMap<>());

    public void loadAndCallback(BiddingItem nad, GAction4<Boolean, Integer, String, BiddingItem> callback) {
        waitForInitialize(nad.appId, nad.appKey, new Runnable() {
            @Override
            public void run() {
                if (mInitializeResult) {
                    AdAPIV2.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is stored just before loadAd, so a result that loadAd
                            // reports through sendLoadResult can find it; a failed init calls the
                            // callback directly without storing it.
                            callbacks.put(nad.appUnit, callback);
                            loadAd(nad);
                        }
                    });
                } else {
                    callback.onResult(false, -1, "init fail",nad);
                }
            }
        });
    }

    public void destroyAd(BiddingItem nad)
    {

    }

    /**
     * Once the latch is open, the runnable runs right away on the calling thread; otherwise a pool
     * thread waits for the latch and then runs it.
     */
    private void waitForInitialize(final String appid, final String app_key, final Runnable runnable) {
        if (mInitLatch.getCount() == 0) {
            runnable.run();
        } else {
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mInitLatch.await();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    runnable.run();
                }
            });
            // Every call made while the latch is still closed schedules another doInitSDK on the
            // UI thread, so subclasses may see it more than once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doInitSDK(appid, app_key, "");
                }
            });
        }
    }

    /**
     * Implementations must end in sendInitResult; until then, each waiting pool thread stays
     * blocked and no load runs.
     */
    public abstract void doInitSDK(final String aid, final String akey, final String unit);

    /**
     * @param suc     isSuc
     * @param errCode code
     * @param comment msg
     */
    public static void sendLoadResult(boolean suc, int errCode, String comment, BiddingItem nad) {
        // With caching on, results go to Unity; otherwise only to a callback registered for the
        // unit, and nothing happens if there is none.
        if (AdAPIV2.needCache()) {
            sendLoadResultNoCacheCheck(suc, errCode, comment,nad);
        } else {
            GAction4<Boolean, Integer, String, BiddingItem> callback = callbacks.getOrDefault(nad.appUnit, null);
            if (callback != null) callback.onResult(suc, errCode, comment,nad);
        }
    }

    /**
     * @param suc     isSuc
     * @param errCode code
     * @param comment msg
     */
    public static void sendLoadResultNoCacheCheck(boolean suc, int errCode, String comment, BiddingItem nad) {
        // The payload is {code, msg, revert}, and the message name carries success or failure.
        JSONObject j = new JSONObject();
        try {
            j.put("code", errCode);
            j.put("msg", comment);
            j.put("revert",nad.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (suc)
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadSuccess", j.toString());
        else
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadFail", j.toString());
    }

    protected static void sendDisplayEvent(BiddingItem nad) {
        JSONObject j = new JSONObject();
        try {
            j.put("code", 1);
            j.put("msg", "1");
            j.put("revert",nad.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "onStartShow" always carries code 1 and message "1".
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onStartShow", j.toString());
    }

    public static void sendCloseEvent(BiddingItem nad) {
        JSONObject j = new JSONObject();
        try {
            j.put("code", 1);
            j.put("msg", "1");
            j.put("revert",nad.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "onClose" uses the same fixed code and message as the display event.
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onClose", j.toString());
    }

    public static void sendPlayResult(boolean suc, String msg, BiddingItem nad) {
        // This overload reports an eCPM of 0.
        sendPlayResult(suc, 0, msg,nad);
    }
    public static void sendPlayResult(boolean suc,float eCPM,  String msg, BiddingItem nad) {
        JSONObject j = new JSONObject();
        try {
            // code is always 1 here; success or failure is told only by the choice between
            // "onPlaySuccess" and "onPlayFail".
            j.put("code", 1);
            j.put("msg", msg);
            j.put("ecpm",eCPM);
            j.put("revert",nad.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (suc)
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlaySuccess", j.toString());
        else
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlayFail", j.toString());
    }

    public abstract boolean hasType(PushType t);

    public static BaseBid getBid(ChannelType t) {
        return t.ChannelBid();
    }


    public static void initAdClickPlug(String appid)
    {
       // Does nothing when the plugin class is not on the classpath.
       if(!ishasAdClickPlug())
            return;
        AMCHelper.initialize(appid, new AMCCallback() {
            @Override
            public void initOperator(String result) {
                // Only the result "1" marks the plugin as ready; any other value leaves clicks
                // unreported.
                if(result.equals("1"))
                {
                    Logger.i("initAdClickPlug 初始化成功");
                    isinitAdClickPlugSuc=true;
                }else
                {
                    isinitAdClickPlugSuc=false;
                    Logger.i("initAdClickPlug 初始化失败");
                }
            }
        });
    }

    public static void showAdClickPlug(final String AdId,final String AdType)
    {
        showAdClickPlug(getActivity(),AdId,AdType);
    }
    public static void showAdClickPlug(Activity activity,final String AdId,final String AdType)
    {
        Logger.i("ishasAdClickPlug ="+ishasAdClickPlug()+"isinitAdClickPlugSuc="+isinitAdClickPlugSuc);
        // Clicks are dropped unless the plugin class exists and initAdClickPlug has already
        // succeeded.
        if(!ishasAdClickPlug() || !isinitAdClickPlugSuc)
            return;
        Logger.i("showAdClickPlug="+AdId+"_"+AdType);
        AMCHelper.onUserClick(activity,AdId,AdType);
    }

    public static void doAdClickPlug()
    {
        if(!ishasAdClickPlug() || !isinitAdClickPlugSuc)
            return;
        Logger.i("doAdClickPlug");
        AMCHelper.onClickResult();
    }

    protected static boolean ishasAdClickPlug()
    {
        try {
            // Class.forName throws when the class is absent, which turns the check into false.
            Class.forName("com.amc.interfaces.AMCHelper");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected static void resetBanner(ChannelType ct)
    {
        Logger.i("resetBanner: " + BannerManager.mCurrentUnit);
        // Example: when channel A is showing unit "u1" and ct is B, "u1" is hidden and both fields
        // are cleared; when ct is A or nothing is recorded, nothing changes.
        if (BannerManager.mCurrentBannerChannel!=ct && BannerManager.mCurrentBannerChannel!=null)
        {
            String unit=BannerManager.mCurrentUnit;
            if (!TextUtils.isEmpty(unit))
            {
                View v=BannerManager.getBannerView(unit);
                if (v!=null)
                {
                    v.setVisibility(View.GONE);
                    Logger.i("隐藏Banner： " + unit + ", "+v);
                }
                BannerManager.mCurrentUnit = "";
                BannerManager.mCurrentBannerChannel = null;
            }
        }
    }

    protected static void configBanner(BiddingItem nad)
    {
        View container= BannerManager.getBannerContainer();
        if (container!=null) container.setVisibility(View.VISIBLE);
        // Shows the container, then moves the unit's view to the top or bottom of its
        // RelativeLayout parent.
        View view=BannerManager.getBannerView(nad.appUnit);
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (nad.bottom)
        {
            // removeRule needs API 17; on older versions the opposite alignment rule is not
            // removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            //设置position 底部
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            //设置position 顶部
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        view.setLayoutParams(params);
        view.forceLayout();
        // Recording the channel and unit lets a later resetBanner from another channel hide this
        // banner.
        BannerManager.mCurrentBannerChannel=nad.plat;
        BannerManager.mCurrentUnit=nad.appUnit;

        // -1 means keep the current background, so opaque white, which is -1 as an ARGB int,
        // cannot be applied this way.
        if(nad.bgColor!=-1){
            Logger.e("setBackgroundColor:" + container + " ==> " + nad.bgColor);
            if(container!=null)
                container.setBackgroundColor(nad.bgColor);
        }

        View v=BannerManager.getBannerView(nad.appUnit);
        boolean ready=BannerManager.getBannerStatus(nad.appUnit);

        // Success is reported, and the banner marked shown, only if BannerManager already reports
        // the unit as ready.
        if (v!=null && ready) {
            BannerManager.isBannerShown = true;
            BaseBid.sendPlayResult(true,"",nad);
        }
    }
}
