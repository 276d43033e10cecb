/*
 * Robolectric tests that drive AdAPIV2 end to end against a stub GameServer and stubbed ad
 * channels, checking the messages sent to Unity. Each test builds item JSON with a fresh revert
 * id, loads or shows it, and then awaits the callback whose revert id matches while the main
 * looper advances between polls. setUp resets static state that outlives a test: the cache mode,
 * the banner container, the banner-shown flag and the recorded messages. The type constants mirror
 * the numeric ad types the API takes.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.ad.channel.GDTNativeExpressActivity;
import com.games.gp.sdks.ad.channel.GDTNativeXRActivity;
import com.games.gp.sdks.ad.channel.GDTSplashADActivity;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.huawei.hms.ads.splash.SplashView;
import com.obtalor.sdk.base.ParamManager;
import com.qq.e.comm.util.AdPanel;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Ad type codes passed to LoadAd, ShowAd and hasAdType; each item's type field carries the
     * same numbers.
     */
    private static final int VIDEO = 3, AD = 2, BANNER = 1, TEMPLATE = 4, SELF = 5, OPEN = 6;
    private Activity activity;
    /**
     * Not reset in setUp, but JUnit creates a new instance for each test, so ids start again from
     * 1 in every test.
     */
    private int nextId;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // started() and top() inspect this activity, so it must be the one the code under test
        // receives through UnityPlayer.
        UnityPlayer.currentActivity = activity;
        // await asserts that every matched message targets this object name.
        AdAPIV2.setEventObjName("AdMgr");
        cacheMode("0");
        // BannerManager keeps its container in a private static field; setting it to null by
        // reflection stops one test's banner from leaking into the next.
        Field container = BannerManager.class.getDeclaredField("mContainer");
        container.setAccessible(true);
        container.set(null, null);
        BannerManager.isBannerShown = false;
        // Cleared so that methods() and await see only this test's messages.
        UnityPlayer.messages.clear();
    }

    private static void cacheMode(String mode) throws Exception {
        // Sets the adCache parameter under "param"; for example, mode "2" gives
        // {"param":{"adCache":"2"}}.
        ParamManager.set(new JSONObject().put("param", new JSONObject().put("adCache", mode)));
        // AdAPIV2 also keeps static cache state, and resetting it lets a new mode take effect
        // within one test, as when cacheModesDecideWhenAdsLoad switches from "2" to "1".
        setStatic("adCacheType", -1);
        setStatic("hasLoadedAd", false);
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on AdAPIV2 itself, and passing null as the
        // target works because the field is static.
        Field f = AdAPIV2.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** An item JSON; its revert carries a new id that the Unity payloads echo. */
    private String item(String plat, int type, String unit) throws Exception {
        // Pre-increment, so the first item gets id 1 and nextId always holds the newest item's id;
        // after three items, await(method) waits for id 3.
        return new JSONObject().put("plat", plat).put("type", type).put("appId", "1200000001")
                .put("appUnit", unit).put("revert", new JSONObject().put("id", ++nextId)).toString();
    }

    private void load(String item) {
        // Wraps the item in the one-element JSON array that LoadAd takes, passing 0 as the type
        // argument while the item keeps its own type.
        AdAPIV2.LoadAd(0, "[" + item + "]");
    }

    /** Waits for the Unity message `method` whose revert id is the last item's; returns its payload. */
    private JSONObject await(String method) throws Exception {
        return await(method, nextId);
    }

    private JSONObject await(String method, int id) throws Exception {
        // Each of the 300 rounds gives 10 ms of looper time and 10 ms of real sleep, about three
        // seconds in all; both are needed because results arrive through background threads and
        // main-looper posts.
        for (int i = 0; i < 300; i++) {
            later(10);
            // Locked on the list itself, as methods() is, so that a concurrent append cannot break
            // the iteration.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    // Each entry is [target object, method, JSON payload]; payloads with no revert
                    // object are skipped.
                    JSONObject j = m[1].equals(method) ? new JSONObject(m[2]) : null;
                    // Matching on the id as well as the method lets a test await several items in
                    // any order.
                    if (j != null && j.optJSONObject("revert") != null && j.getJSONObject("revert").getInt("id") == id) {
                        assertEquals("AdMgr", m[0]);
                        return j;
                    }
                }
            }
            Thread.sleep(10);
        }
        // The failure message lists every method received, which shows what arrived instead.
        throw new AssertionError("no " + method + " for item " + id + " in " + methods());
    }

    private List<String> methods() {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                out.add(m[1]);
            }
        }
        return out;
    }

    private void later(long millis) {
        // Moves the paused main looper's clock forward, running tasks that fall due within the
        // interval; later(5000), for example, lets a five-second timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private <T extends Activity> T started(Class<T> cls) {
        // Pops the next intent started from the test activity; if none was started it is null, and
        // getComponent then fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Runs the started activity through setup with that intent, so its onCreate sees the
        // extras the code put in.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the most recently added child of the content view; on an empty view getChildAt
        // returns null.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void adConfigComesFromTheServerRaw() throws Exception {
        // The request is asynchronous, and the loop below waits on real time only, for up to about
        // three seconds, for the first message.
        AdAPIV2.getAdConfig("AdCfg", "OnConfig");
        for (int i = 0; i < 300 && methods().isEmpty(); i++) {
            Thread.sleep(10);
        }
        String[] m = UnityPlayer.messages.get(0);
        assertEquals("AdCfg", m[0]);
        assertEquals("OnConfig", m[1]);
        // Expects seven entries in the stub's config data and adversion "1" in the request body.
        assertEquals(7, new JSONObject(m[2]).getJSONArray("data").length());
        assertEquals("1", new JSONObject(GameServer.lastBody("biddingad/getBiddingConfig")).getString("adversion"));
        assertEquals("", AdAPIV2.getDefaultAdConfig());
    }

    @Test
    public void adTypesArePerChannel() {
        // gdt and GDT both pass, so channel names match regardless of case; an unknown type or
        // channel answers false.
        assertTrue(AdAPIV2.hasAdType("gdt", VIDEO));
        assertTrue(AdAPIV2.hasAdType("GDT", OPEN));
        assertFalse(AdAPIV2.hasAdType("gdt", 99));
        assertFalse(AdAPIV2.hasAdType("unknown", VIDEO));
        assertTrue(AdAPIV2.hasAdType("huaweiad", OPEN));
        assertFalse(AdAPIV2.hasAdType("huaweiad", BANNER));
    }

    @Test
    public void loadReportsEachItemAndSkipsAnUnknownChannel() throws Exception {
        String ok = item("gdt", VIDEO, "2000000003");
        String bad = item("gdt", VIDEO, "");
        String unknown = item("none", VIDEO, "u1");
        String after = item("gdt", VIDEO, "2000000013");
        // Four items in one call: a good unit, an empty unit, an unknown channel and another good
        // unit, with ids nextId-3 to nextId.
        AdAPIV2.LoadAd(VIDEO, new JSONArray().put(new JSONObject(ok)).put(new JSONObject(bad))
                .put(new JSONObject(unknown)).put(new JSONObject(after)).toString());
        // Code 1 under cache mode "0", whereas cacheModesDecideWhenAdsLoad sees code 0 under mode
        // "2".
        assertEquals(1, await("onLoadSuccess", nextId - 3).getInt("code"));
        JSONObject fail = await("onLoadFail", nextId - 2);
        assertEquals(4001, fail.getInt("code"));
        await("onLoadSuccess", nextId);
        later(100);
        // Three messages, not four: the unknown channel is skipped without any callback.
        assertEquals(3, methods().size());
    }

    @Test
    public void loadsWaitForTheChannelInit() throws Exception {
        final List<String> loaded = new ArrayList<>();
        // An anonymous BaseBid whose instance initializer drives the test: it loads, checks that
        // init ran, and then reports the init as failed.
        BaseBid bid = new BaseBid() {
            public void doInitSDK(String aid, String akey, String unit) {
                loaded.add("init " + aid);
            }
            public void loadAd(BiddingItem nad) {
                loaded.add("load " + nad.appUnit);
            }
            public void showAd(BiddingItem nad) {
            }
            public boolean hasType(PushType t) {
                return true;
            }
            {
                // Loads from inside the initializer, so the first load triggers doInitSDK with the
                // item's appId before loadAd would run.
                load(BiddingItem.parse(item("gdt", VIDEO, "u1")));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("[init 1200000001]", loaded.toString());
                // Failing the init makes the pending load report onLoadFail with the message "init
                // fail".
                sendInitResult(false);
            }
        };
        assertEquals("init fail", await("onLoadFail").getString("msg"));
        // A load after the failed init reports code -1 without calling init or loadAd again, so
        // loaded keeps its single entry.
        bid.load(BiddingItem.parse(item("gdt", VIDEO, "u2")));
        assertEquals(-1, await("onLoadFail").getInt("code"));
        assertEquals(1, loaded.size());
    }

    @Test
    public void cacheModesDecideWhenAdsLoad() throws Exception {
        // Mode "2": a load reports code 0, a show succeeds only with the loaded unit, and
        // needCache stays false.
        cacheMode("2");
        load(item("gdt", VIDEO, "2000000003"));
        assertEquals(0, await("onLoadSuccess").getInt("code"));
        AdAPIV2.ShowAd(VIDEO, item("gdt", VIDEO, ""));
        // A show with an empty unit fails with 4001 and an empty posId message.
        assertEquals("4001_empty posId", await("onPlayFail").getString("msg"));
        AdAPIV2.ShowAd(VIDEO, item("gdt", VIDEO, "2000000003"));
        await("onStartShow");
        // Showing the loaded unit triggers no second load in this mode, so onLoadSuccess appears
        // exactly once.
        assertEquals(1, Collections.frequency(methods(), "onLoadSuccess"));
        assertFalse(AdAPIV2.needCache());

        cacheMode("1");
        // Mode "1": needCache is false before any show and true only after one.
        assertFalse(AdAPIV2.needCache());
        AdAPIV2.ShowAd(VIDEO, item("gdt", VIDEO, "2000000003"));
        await("onStartShow");
        assertTrue(AdAPIV2.needCache());

        cacheMode("x");
        // A non-numeric adCache reaches an integer parse, so needCache throws
        // NumberFormatException rather than falling back to a default.
        try {
            AdAPIV2.needCache();
            throw new AssertionError("a non-numeric adCache must throw");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() throws Exception {
        String video = item("gdt", VIDEO, "2000000003");
        load(video);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(VIDEO, video);
        await("onStartShow");
        // Five seconds of looper time let the video finish, and that is what produces
        // onPlaySuccess before the close.
        later(5000);
        await("onPlaySuccess");
        ((AdPanel) top()).closeButton.performClick();
        await("onClose");

        video = item("gdt", VIDEO, "2000000003");
        load(video);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(VIDEO, video);
        await("onStartShow");
        ((AdPanel) top()).closeButton.performClick();
        // Closing without advancing time gives onClose and then onPlayFail with the asserted
        // message, and no play success.
        await("onClose");
        assertEquals("跳过", await("onPlayFail").getString("msg"));
        // A unit that was never loaded fails with "cache error".
        AdAPIV2.ShowAd(VIDEO, item("gdt", VIDEO, "2000000099"));
        assertEquals("cache error", await("onPlayFail").getString("msg"));
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        String ad = item("gdt", AD, "2000000002");
        load(ad);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(AD, ad);
        // An interstitial reports onPlaySuccess at show time without any time advance, unlike the
        // reward video.
        await("onPlaySuccess");
        ((AdPanel) top()).closeButton.performClick();
        await("onClose");
    }

    @Test
    public void interstitialWithoutAnAdFailsItsLoad() throws Exception {
        String ad = item("gdt", AD, "");
        load(ad);
        // An empty unit fails its load with 4001, and showing it afterwards fails with the
        // asserted render message.
        assertEquals(4001, await("onLoadFail").getInt("code"));
        AdAPIV2.ShowAd(AD, ad);
        assertEquals("渲染失败", await("onPlayFail").getString("msg"));
    }

    @Test
    public void bannerHeightFollowsShowHideAndClose() throws Exception {
        assertEquals(0, AdAPIV2.getBannerHeight());
        String banner = item("gdt", BANNER, "2000000001");
        load(banner);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(BANNER, banner);
        await("onPlaySuccess");
        // Runs pending main-thread work so the banner height is set before the checks.
        later(100);
        assertTrue(AdAPIV2.isBannerShown());
        assertTrue(AdAPIV2.getBannerHeight() > 0);
        // hideBanner drops the height to 0 at once, and showing the same item again succeeds
        // without a new load.
        AdAPIV2.hideBanner();
        assertEquals(0, AdAPIV2.getBannerHeight());
        AdAPIV2.ShowAd(BANNER, banner);
        await("onPlaySuccess");
        assertTrue(AdAPIV2.isBannerShown());
        View view = BannerManager.getBannerView("2000000001");
        ((com.qq.e.ads.banner2.UnifiedBannerView) view).closeButton.performClick();
        // The banner's own close button sends onClose, clears the shown flag and detaches the view
        // from its parent.
        await("onClose");
        assertFalse(AdAPIV2.isBannerShown());
        assertNull(view.getParent());
    }

    @Test
    public void expressNativeRendersInItsScreen() throws Exception {
        String express = item("gdt", TEMPLATE, "2000000004");
        load(express);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(TEMPLATE, express);
        // Runs ShowAd's main-thread posts before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        GDTNativeExpressActivity screen = started(GDTNativeExpressActivity.class);
        await("onPlaySuccess");
        // Ids are looked up by resource name through Utils.getId, so they must match the layout
        // the screen inflates.
        screen.findViewById(Utils.getId(screen, "gdt_close", "id")).performClick();
        await("onClose");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selfRenderShowsOnceThenFails() throws Exception {
        String self = item("gdt", SELF, "2000000005");
        load(self);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(SELF, self);
        shadowOf(Looper.getMainLooper()).idle();
        GDTNativeXRActivity screen = started(GDTNativeXRActivity.class);
        await("onPlaySuccess");
        TextView title = screen.findViewById(Utils.getId(screen, "text_title", "id"));
        TextView title3 = screen.findViewById(Utils.getId(screen, "native_3img_title", "id"));
        assertEquals("自渲染广告 2000000005", title.getText().toString() + title3.getText());
        title.performClick();
        // Clicking the title records the unit id as the first field of the newest click entry.
        assertEquals("2000000005", AMCHelper.clicks.get(AMCHelper.clicks.size() - 1)[0]);
        screen.findViewById(Utils.getId(screen, "gdt_close", "id")).performClick();
        await("onClose");

        // A second show of the same unit opens a new screen that fails with 5013 and finishes
        // itself.
        AdAPIV2.ShowAd(SELF, item("gdt", SELF, "2000000005"));
        shadowOf(Looper.getMainLooper()).idle();
        GDTNativeXRActivity again = started(GDTNativeXRActivity.class);
        assertEquals("5013____ad already shown", await("onPlayFail").getString("msg"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void selfRenderWithoutAStoredAdFailsItsPlay() throws Exception {
        // Clearing the nativeXR key leaves the self-render screen with no ad to show.
        Redis.setKey("nativeXR", null);
        AdAPIV2.ShowAd(SELF, item("gdt", SELF, "2000000005"));
        shadowOf(Looper.getMainLooper()).idle();
        GDTNativeXRActivity screen = started(GDTNativeXRActivity.class);
        await("onPlayFail");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashPlaysThenClosesAndStartsOnceWithoutCache() throws Exception {
        // There is no ShowAd call here: under cache mode "0", a successful splash load starts the
        // splash screen by itself.
        load(item("gdt", OPEN, "2000000006"));
        await("onLoadSuccess");
        GDTSplashADActivity splash = started(GDTSplashADActivity.class);
        await("onPlaySuccess");
        later(5000);
        await("onClose");
        assertTrue(splash.isFinishing());

        // Under mode "2", ShowAd starts the screen, and the loop polls both looper time and real
        // time until an intent appears.
        cacheMode("2");
        AdAPIV2.ShowAd(OPEN, item("gdt", OPEN, "2000000006"));
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            later(10);
            Thread.sleep(5);
        }
        // Extra looper time gives any duplicate start a chance to appear, so the null check proves
        // only one start was made.
        later(200);
        started(GDTSplashADActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        await("onPlaySuccess");
    }

    @Test
    public void huaweiSplashIsABidOfItsChannel() throws Exception {
        // Same helper, with appId overridden for this channel.
        String open = new JSONObject(item("huaweiad", OPEN, "hwsplash01")).put("appId", "hw100000001").toString();
        load(open);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(OPEN, open);
        await("onPlaySuccess");
        // This channel's splash is added as the top view in the content area, not as a new
        // activity.
        assertTrue(top() instanceof SplashView);
        // Advancing by the view's own display time triggers the close and removes the view.
        later(SplashView.DISPLAY_MILLIS);
        await("onClose");
        assertFalse(top() instanceof SplashView);
    }

    @Test
    public void closeFloatIconWithoutIconDoesNothing() {
        // With no icon shown, closing it sends no message at all.
        AdAPIV2.CloseFloatIcon();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(methods().isEmpty());
    }

    @Test
    public void adResultLogReachesTheServer() throws Exception {
        // A null msg arrives at the server as the text "null".
        AdAPIV2.sendLTLog("gdt_video", VIDEO, 2, null, "{\"ok\":1}");
        // Waits on real time until the stub records a body for this endpoint, for up to about
        // three seconds.
        for (int i = 0; i < 300 && GameServer.lastBody("biddingad/sendAdResult") == null; i++) {
            Thread.sleep(10);
        }
        JSONObject sent = new JSONObject(GameServer.lastBody("biddingad/sendAdResult"));
        assertEquals("gdt_video", sent.getString("adName"));
        assertEquals(VIDEO, sent.getInt("pushType"));
        assertEquals(2, sent.getInt("pos"));
        assertEquals("null", sent.getString("msg"));
        assertEquals("{\"ok\":1}", sent.getString("resultData"));
    }

    @Test
    public void otherLogsAndVipAnswerLocally() {
        // These logs and the VIP check send nothing to Unity, and checkIsVIP answers false.
        AdAPIV2.sendFacebookLog("e", "{}");
        AdAPIV2.sendFirebaseLog("e", "{}");
        AdAPIV2.log("hello");
        assertFalse(AdAPIV2.checkIsVIP());
        assertTrue(methods().isEmpty());
    }

    @Test
    public void adClicksReachTheClickPlugin() throws Exception {
        String banner = item("gdt", BANNER, "2000000021");
        load(banner);
        await("onLoadSuccess");
        AdAPIV2.ShowAd(BANNER, banner);
        await("onPlaySuccess");
        // Counted before the click, so the check below proves that exactly one click result was
        // added.
        int results = AMCHelper.clickResults;
        ((ViewGroup) BannerManager.getBannerView("2000000021")).getChildAt(0).performClick();
        // The click on the banner's first child is recorded with the unit id and the label
        // "Banner".
        String[] click = AMCHelper.clicks.get(AMCHelper.clicks.size() - 1);
        assertEquals("2000000021", click[0]);
        assertEquals("Banner", click[1]);
        assertEquals(results + 1, AMCHelper.clickResults);
    }
}
