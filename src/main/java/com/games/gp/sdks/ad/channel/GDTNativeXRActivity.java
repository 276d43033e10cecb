/*
 * Shows a preloaded unified native ad as a centered white card over a translucent full-screen
 * layer, and reports what happens to it for one bidding item. onCreate reads the bidding item and
 * its revert JSON from the launching intent and takes the ad object stored under "nativeXR". It
 * inflates the card through getConfirmDialog, fills its images and texts by the ad's pattern type,
 * then binds the ad to the card and its clickable views. Exposure, click, error, close-button and
 * back-key events go out through GDTBid static helpers, and onDestroy releases the ad.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTNativeXRActivity extends Activity
{
    private Context mContext;
    protected AQuery mAQuery;

    private ImageView mimage;
    /**
     * Inflated card; getConfirmDialog builds it once and, in the same pass, fills mContainer,
     * mDownloadButton, closeimage and the logo, poster, title and description fields below.
     */
    private View mConfirmView;
    private RelativeLayout mainLayout;
    private NativeAdContainer mContainer;
    private Button mDownloadButton;
    private ImageView closeimage;
    private ImageView img_logo;
    private ImageView img_poster ;
    private TextView text_title ;
    private TextView text_desc ;

    private ViewGroup container;
    /**
     * Set in onCreate from the object stored under "nativeXR"; stays null if that step throws,
     * which is why onDestroy checks it.
     */
    private NativeUnifiedADData ad;
    private String appid="";
    /**
     * Passed to every GDTBid report so that each exposure, error, click or close can be matched to
     * this item.
     */
    private BiddingItem biddingItem;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = this;
        // The intent must carry the item under "ad_item" and the revert data as JSON text under
        // "revert"; malformed revert text is only logged, and the item keeps the revert value it
        // arrived with.
        biddingItem = (BiddingItem) getIntent().getSerializableExtra("ad_item");
        String revert=getIntent().getStringExtra("revert");
        try {
            biddingItem.revert = new JSONObject(revert);
            Logger.i("revert is " + biddingItem.revert);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Any failure while building or binding the card sends a play failure and closes the
        // activity. Examples: nothing stored under "nativeXR", a missing layout id, or fewer than
        // three images.
        try {
            ad = (NativeUnifiedADData) Redis.getKey("nativeXR");
            mainLayout = new RelativeLayout(getActivity());
            // The color "#50000000" is black with alpha 0x50 (80 of 255), so the screen behind
            // stays faintly visible around the card.
            mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
            RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addContentView(mainLayout, mainLayoutParams);
            mainLayout.setGravity(Gravity.CENTER);

            mConfirmView = getConfirmDialog();
            mConfirmView.setBackgroundColor(Color.WHITE);
            mainLayout.addView(mConfirmView);

            mAQuery = new AQuery(getActivity());
            // Only this second instance is used afterwards; its id lookups resolve inside the
            // inflated card rather than the whole activity.
            mAQuery = new AQuery(mConfirmView);
            // The pattern type picks which view ids get filled; any other type leaves the card as
            // the layout defines it.
            int adPatternType = ad.getAdPatternType();
            //常规状态或视频状态
            if (adPatternType == AdPatternType.NATIVE_2IMAGE_2TEXT
                    || adPatternType == AdPatternType.NATIVE_VIDEO) {
                // In AQuery's image(url, memCache, fileCache), false and true skip the memory
                // cache but keep the file cache.
                mAQuery.id(getViewId("img_logo")).image(ad.getIconUrl(), false, true);
                mAQuery.id(getViewId("img_poster")).image(ad.getImgUrl(), false, true);
                mAQuery.id(getViewId("text_title")).text(ad.getTitle());
                mAQuery.id(getViewId("text_desc")).text(ad.getDesc());
            } else if (adPatternType == AdPatternType.NATIVE_3IMAGE) {
                //三图广告
                mAQuery.id(getViewId("img_1")).image(ad.getImgList().get(0), false, true);
                mAQuery.id(getViewId("img_2")).image(ad.getImgList().get(1), false, true);
                mAQuery.id(getViewId("img_3")).image(ad.getImgList().get(2), false, true);
                mAQuery.id(getViewId("native_3img_title")).text(ad.getTitle());
                mAQuery.id(getViewId("native_3img_desc")).text(ad.getDesc());
            }else if (adPatternType == AdPatternType.NATIVE_1IMAGE_2TEXT) {
                // The single-image pattern puts the main image in the logo slot and clears the
                // poster.
                mAQuery.id(getViewId("img_logo")).image(ad.getImgUrl(), false, true);
                mAQuery.id(getViewId("img_poster")).clear();
                mAQuery.id(getViewId("text_title")).text(ad.getTitle());
                mAQuery.id(getViewId("text_desc")).text(ad.getDesc());
            }
            //可点击的元素列表
            List<View> clickableViews = new ArrayList<View>();
            // The same five card views are registered whatever the pattern type, including for
            // three-image ads whose content went into other views.
            clickableViews.add(mDownloadButton);
            clickableViews.add(img_logo);
            clickableViews.add(img_poster);
            clickableViews.add(text_title);
            clickableViews.add(text_desc);
            // The ad is bound to the NativeAdContainer found in the card; the event listener is
            // attached right after binding.
            ad.bindAdToView(getActivity(), mContainer, null, clickableViews);
            //设置广告状态监听器
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    Logger.i("onADExposure");
                    // A successful play is reported on exposure, not when the activity opens.
                    GDTBid.sendPlayResult(true,"",biddingItem);
                }
                @Override
                public void onADClicked() {
                    Logger.i("onADClicked");
                    // The click is passed to the click plugin with the unit id and the item's type
                    // name.
                    GDTBid.showAdClickPlug(biddingItem.appUnit, biddingItem.type.name());
                }
                @Override
                public void onADError(AdError error) {
                    Logger.i("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                    // The failure message joins code and text with four underscores, for example
                    // "3____msg".
                    GDTBid.sendPlayResult(false, error.getErrorCode() + "____" + error.getErrorMsg(),biddingItem);
                    finish();
                }
                @Override
                public void onADStatusChanged() {
                    Logger.i("onADStatusChanged: ");
                }
            });
            // Closing clears the card, sends the close event, then finishes the activity.
            closeimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainLayout.setVisibility(View.GONE);
                    mainLayout.removeAllViews();
                    mConfirmView = null;
                    GDTBid.sendCloseEvent(biddingItem);
                    finish();
                }
            });
            // The label is set only once; onADStatusChanged only logs, so the text does not follow
            // later download state changes.
            updateAdAction(mDownloadButton, ad);
        }catch (Exception e)
        {
            GDTBid.sendPlayResult(false, e.toString(), biddingItem);
            finish();
        }
    }
    private int getViewId(String name) {
        // Resolves a view id by resource name with type "id" through Utils.getId.
        return Utils.getId(getActivity(), name, "id");
    }
    private Context getActivity() {
        return mContext;
    }
    /**
     * Inflates the card only on the first call and caches the card and its child views; later
     * calls return the same view.
     */
    private View getConfirmDialog() {
        if (mConfirmView == null) {
            int layoutId = Utils.getId(getActivity(), "gdt_native_xr_ad", "layout");
            mConfirmView = View.inflate(getActivity(), layoutId, null);
            int id = Utils.getId(getActivity(), "native_ad_container", "id");
            mContainer = (NativeAdContainer)mConfirmView.findViewById(id);

            int downloadButtonId = Utils.getId(getActivity(), "btn_download", "id");
            mDownloadButton = (Button)mConfirmView.findViewById(downloadButtonId);

            int closeid = Utils.getId(getActivity(), "gdt_close", "id");
            closeimage = (ImageView)mConfirmView.findViewById(closeid);

            int logoid = Utils.getId(getActivity(), "img_logo", "id");
            img_logo = (ImageView)mConfirmView.findViewById(logoid);

            int posterid = Utils.getId(getActivity(), "img_poster", "id");
            img_poster = (ImageView)mConfirmView.findViewById(posterid);

            int titleid = Utils.getId(getActivity(), "text_title", "id");
            text_title = (TextView)mConfirmView.findViewById(titleid);
            int descId = Utils.getId(getActivity(), "text_desc", "id");
            text_desc= (TextView)mConfirmView.findViewById(descId);
        }
        return mConfirmView;
    }
    /**
     * Non-app ads always read "浏览" (browse); for app ads the status value picks the label, and
     * unknown values also fall back to browse.
     */
    public void updateAdAction(Button button, NativeUnifiedADData nativeUnifiedADData) {
        if (!nativeUnifiedADData.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (nativeUnifiedADData.getAppStatus()) {

            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                // For status 4 the label is the progress number, for example a progress of 37
                // shows "37%".
                button.setText(nativeUnifiedADData.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ad is null when onCreate failed before reading it.
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports a close to the game before the default behavior finishes the
        // activity.
        GDTBid.sendCloseEvent(biddingItem);
        super.onBackPressed();
    }
}
