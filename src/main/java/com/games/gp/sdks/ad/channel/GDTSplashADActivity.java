/*
 * Shows a GDT splash ad in its own activity and reports the outcome through BaseBid's static
 * events. onCreate rebuilds the BiddingItem from the Intent, builds SplashAD with the skip view
 * and ad unit, and fetches the ad into the container. A successful present counts as a play, a
 * click is forwarded as a click event, and no-ad or dismissal end the activity. The back key is
 * swallowed.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GDT 开屏页面：展示 "ad_item" 的广告位，展示成功、失败和关闭都回传给 Unity，结束后关闭页面
 */
public class GDTSplashADActivity extends Activity {
    private BiddingItem biddingItem;
    private TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The item arrives without revert because JSONObject is not Serializable, so revert is
        // restored from its own string extra; if parsing fails, revert stays as it arrived.
        biddingItem = (BiddingItem) getIntent().getSerializableExtra("ad_item");
        try {
            biddingItem.revert = new JSONObject(getIntent().getStringExtra("revert"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Layout and view ids are looked up by name at runtime, so the host app must ship
        // gdt_activity_splash, splash_container and skip_view; a missing name gives id 0.
        setContentView(Utils.getId(this, "gdt_activity_splash", "layout"));
        ViewGroup container = (ViewGroup) findViewById(Utils.getId(this, "splash_container", "id"));
        skipView = (TextView) findViewById(Utils.getId(this, "skip_view", "id"));

        SplashAD splashAD = new SplashAD(this, skipView, biddingItem.appUnit, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Logger.i("splash onADDismissed");
                // Dismissal sends only a close event, because the play result was already sent in
                // onADPresent.
                BaseBid.sendCloseEvent(biddingItem);
                finish();
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.i("splash onNoAD " + error.getErrorCode() + "," + error.getErrorMsg());
                // The failure message joins code and text with an underscore: code 12 with text
                // "x" gives "12_x".
                BaseBid.sendPlayResult(false, error.getErrorCode() + "_" + error.getErrorMsg(), biddingItem);
                finish();
            }

            @Override
            public void onADPresent() {
                Logger.i("splash onADPresent");
                // Presenting counts as a successful play, and the activity stays open until
                // dismissal or no-ad.
                BaseBid.sendPlayResult(true, "", biddingItem);
            }

            @Override
            public void onADClicked() {
                Logger.i("splash onADClicked");
                // The click is reported by unit and type name, for example "OpenAD" for a splash
                // item.
                BaseBid.showAdClickPlug(biddingItem.appUnit, biddingItem.type.name());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // The click_to_skip string must take one integer format argument; milliseconds are
                // rounded to whole seconds, so 2499 shows 2 and 2500 shows 3.
                skipView.setText(getString(Utils.getId(GDTSplashADActivity.this, "click_to_skip", "string"),
                        Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                Logger.i("splash onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.i("splash onADLoaded");
            }
        }, 0);
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏展示时屏蔽返回键，由跳过或倒计时结束
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
