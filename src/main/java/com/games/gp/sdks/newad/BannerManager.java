/*
 * Keeps static banner state: one lazily created overlay container, a view and a ready flag per ad
 * unit, and which unit and channel are showing. getBannerContainer creates and attaches the
 * overlay on first use. addBannerView places views in it, rmBannerView detaches a view and clears
 * the shown state if it was the current unit's view, and hideBanner hides the whole overlay. All
 * state is static and lasts for the process.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.ad.channel.ChannelType;

import java.util.HashMap;

/**
 * Banner 容器及各广告位的 banner view、加载状态
 */
public class BannerManager {
    /**
     * This field is public and set directly by other code; rmBannerView and hideBanner reset it to
     * false.
     */
    public static boolean isBannerShown = false;
    public static String mCurrentUnit = "";
    public static ChannelType mCurrentBannerChannel = null;

    private static RelativeLayout mContainer;
    private static final HashMap<String, View> mViews = new HashMap<>();
    private static final HashMap<String, Boolean> mStatus = new HashMap<>();

    public static ViewGroup getBannerContainer() {
        return getBannerContainer(true);
    }

    /**
     * 盖在游戏界面上的全屏 RelativeLayout，banner 按 bottom 贴顶或贴底
     */
    public static ViewGroup getBannerContainer(boolean create) {
        // With create false this returns null until a creating call has run, so callers can check
        // for the overlay without adding one.
        if (mContainer == null && create) {
            Activity activity = AdAPIV2.getActivity();
            mContainer = new RelativeLayout(activity);
            // The container is attached once, to the activity current at that moment; while
            // mContainer is set, no other activity gets one.
            activity.addContentView(mContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mContainer;
    }

    public static View getBannerView(String unit) {
        return mViews.get(unit);
    }

    public static void setBannerView(String unit, View v) {
        // Null removes the unit's entry instead of storing null.
        if (v == null) {
            mViews.remove(unit);
        } else {
            mViews.put(unit, v);
        }
    }

    public static void addBannerView(View v, BiddingItem item) {
        // The item is not read here; every view goes in at full width and wrapped height with no
        // alignment rule.
        getBannerContainer().addView(v, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void rmBannerView(View v) {
        if (v == null) {
            return;
        }
        // Removal uses whatever parent holds the view, so it works even for views not added
        // through addBannerView.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        // 当前展示的 banner 被关闭时清掉展示状态
        if (v == mViews.get(mCurrentUnit)) {
            isBannerShown = false;
            mCurrentUnit = "";
            mCurrentBannerChannel = null;
        }
    }

    public static void setBannerStatus(String unit, boolean ready) {
        mStatus.put(unit, ready);
    }

    public static boolean getBannerStatus(String unit) {
        // A unit that was never set, or was set false, reports not ready.
        Boolean ready = mStatus.get(unit);
        return ready != null && ready;
    }

    public static boolean isBannerShown() {
        return isBannerShown;
    }

    public static void hideBanner() {
        isBannerShown = false;
        // The container is copied into a local so the posted runnable acts on the one present now.
        final View container = mContainer;
        if (container == null) {
            return;
        }
        AdAPIV2.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only visibility changes; views stay attached and mCurrentUnit and the per-unit
                // maps are kept.
                container.setVisibility(View.GONE);
            }
        });
    }
}
