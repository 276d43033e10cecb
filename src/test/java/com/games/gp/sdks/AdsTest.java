package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.HUAWEIADBid;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.huawei.hms.ads.splash.SplashView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
    }

    @Test
    public void huaweiLaunchSplashShowsThenLetsTheGameIn() throws Exception {
        BiddingItem item = new BiddingItem();
        item.plat = ChannelType.huaweiad;
        item.type = PushType.OpenAD;
        item.appId = "hw1";
        item.appUnit = "hwsplash";
        final List<Boolean> results = new ArrayList<>();
        Thread t = new Thread(() -> HUAWEIADBid.loadOpenAd(activity, item, results::add));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SplashView);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(SplashView.DISPLAY_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertTrue(!(content.getChildAt(content.getChildCount() - 1) instanceof SplashView));
    }
}
