/*
 * Splash-only bidder: a singleton BaseBid that accepts only the OpenAD type, plus a static
 * launch-time path. loadOpenAd initialises HwAds on the UI thread and shows a splash, resolving an
 * OpenADListener. showAd uses the same showSplash helper but reports through BaseBid's play and
 * close events. showSplash overlays a full-window SplashView, loads it in the current orientation
 * and removes it on failure or dismissal before forwarding the callback.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashView;

/**
 * 华为广告，只有开屏
 */
public class HUAWEIADBid extends BaseBid {

    /**
     * Eagerly created instance, returned by ChannelType.huaweiad.ChannelBid().
     */
    private static HUAWEIADBid Instance = new HUAWEIADBid();

    public static HUAWEIADBid getInstance() {
        return Instance;
    }

    /**
     * 启动时的开屏（可在任意线程调用），开屏结束（展示完或没有广告）后 onResult(true)
     */
    public static void loadOpenAd(final Activity activity, final BiddingItem item, final OpenADListener l) {
        // Creating the view and calling addContentView must happen on the UI thread, so the work
        // is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This path initialises HwAds itself with the item's appId rather than relying on
                // doInitSDK.
                HwAds.init(activity, item.appId);
                // Loading alone does not resolve the listener; failure and dismissal both report
                // true, so the game proceeds either way.
                showSplash(activity, item, new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.i("huawei splash onAdFailedToLoad:" + errorCode);
                        l.onResult(true);
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger.i("huawei splash onAdDismissed");
                        l.onResult(true);
                    }
                });
            }
        });
    }

    private static void showSplash(Activity activity, BiddingItem item, final SplashView.SplashAdLoadListener l) {
        final SplashView view = new SplashView(activity);
        // The view is added on top of the existing content, fills the window and stays until
        // remove runs.
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The orientation passed to load follows the activity's current configuration.
        int orientation = Utils.islandspace(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        view.load(item.appUnit, orientation, new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                l.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The view is detached before the callback, so the game is already uncovered when
                // the caller reacts.
                remove(view);
                l.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdDismissed() {
                remove(view);
                l.onAdDismissed();
            }
        });
    }

    private static void remove(SplashView view) {
        // The parent check makes removal a no-op if the view is already detached.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void doInitSDK(String aid, String akey, String unit) {
        // Reports init success right away; only aid is used, and akey and unit are ignored.
        HwAds.init(getActivity(), aid);
        sendInitResult(true);
    }

    @Override
    public boolean hasType(PushType t) {
        return t == PushType.OpenAD;
    }

    @Override
    public void loadAd(BiddingItem item) {
        // 开屏在展示时才拉取，加载直接返回成功
        if (item.type == PushType.OpenAD) {
            // Only OpenAD items get a load result; any other type gets no answer at all.
            sendLoadResult(true, 1, "", item);
        }
    }

    @Override
    public void showAd(final BiddingItem item) {
        // Non-splash items are ignored without any play result.
        if (item.type != PushType.OpenAD) {
            return;
        }
        showSplash(getActivity(), item, new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                // Play success is sent when the ad loads, not when it is dismissed; dismissal
                // later sends the close event, and a failure message is the bare error code as
                // text.
                sendPlayResult(true, "", item);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendPlayResult(false, String.valueOf(errorCode), item);
            }

            @Override
            public void onAdDismissed() {
                sendCloseEvent(item);
            }
        });
    }
}
