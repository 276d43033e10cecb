/*
 * Tests the SDKUtils entry points the game calls: pack-list handling, store jumps, activity-centre
 * loading, the mail and ad pages, the guide rating dialog, zone-data upload and toasts. Each test
 * gets a fresh GGameActivity and GameServer from UtilityTestBase. freshState then resets the
 * static pack-list flag, the cached pack list, the activity centres and the device memory. Dialogs
 * and toasts come from posted main-looper work, so checks follow idle() or the base class's
 * polling helpers.
 */
package com.obtalor.gamecenter.sdk.offline.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ComplaintDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewTksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.TksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.core.GGameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest extends UtilityTestBase {

    @Before
    public void freshState() throws Exception {
        // The flag is written by reflection. With false, the first onGetPacksList call of each
        // test is handled.
        setStatic(SDKUtils.class, "isfirstgetPacklist", false);
        // Clearing the cached pack list and the activity centres makes assertNotNull(packListJson)
        // and the empty mail page depend only on this test.
        Global.packListJson = null;
        ActivityCenterBiz.getInstance().activityCenters = new ArrayList<ActivityCenter>();
        // 4096 MB keeps the low-memory dialog away in tests that do not lower it.
        // startUpCountAndLowMemoryRules drops it to 512.
        setMemoryMb(4096);
    }

    /**
     * The target is null because the field is static. A wrong name throws NoSuchFieldException and
     * fails the test.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void setMemoryMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // mb is a long, so the product cannot overflow int. 4096 MB gives 4,294,967,296 bytes,
        // which is beyond int range, and 512 gives 536,870,912.
        info.totalMem = mb * 1024 * 1024;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Waiting for "1" on GameInit.OnResult ensures the activity list requested during init is
     * loaded before later assertions.
     */
    private void initSdk() throws Exception {
        SDKInterface.initAPIT("GameInit");
        assertEquals("1", awaitUnity("GameInit", "OnResult"));
    }

    /** a pack list naming this start-up count clears the orders and asks for a rating; "complain" submits. */
    @Test
    public void packListAtMatchingStartUpCountLeadsToAComplaint() throws Exception {
        File orders = new File(game.getFilesDir(), "orderinfo.txt");
        // An empty orderinfo.txt in the files directory lets the test prove that this pack-list
        // path deletes it.
        assertTrue(orders.createNewFile());
        PackageInfo box = new PackageInfo();
        box.packageName = "com.example.vbox";
        // The installed package name matches the value in the pack list's param. That match is
        // what produces the checkV sdkLog upload carrying that name.
        shadowOf(game.getPackageManager()).installPackage(box);
        // Read before the call so that commentCount can end with the current start-up count, which
        // is what brings up the rating dialog here.
        int count = SharedPreferencesDataManager.getStartUpTimes();
        // the hidden field name acts as its own name (HttpClientSupport.parse returns its input)
        SDKUtils.onGetPacksList("{\"status\":1,\"param\":{\"3YQ6r26n4BCeGQIwanb6pw==\":\"com.example.vbox\","
                + "\"userAppStop\":1,\"commentCount\":\"0_" + count + "\"}}");
        // Runs the posted work so that the file deletion and the rating dialog are done before
        // checking.
        idle();
        assertFalse(orders.exists());
        JSONObject virtual = awaitRequest("applog/sdkLog");
        assertEquals("checkV", virtual.getString("type"));
        assertEquals("com.example.vbox", virtual.getString("data"));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof TksSupporDialog);

        // click finds the TextView showing exactly this text. On the rating dialog this option
        // opens ComplaintDialog.
        click(rating, "我要吐槽");
        Dialog complaint = ShadowDialog.getLatestDialog();
        assertTrue(complaint instanceof ComplaintDialog);
        // A null text makes find return the first EditText in the dialog's view tree.
        find(complaint, EditText.class, null).setText("卡顿");
        click(complaint, "提交");
        JSONObject sent = awaitRequest("complaint/add");
        assertEquals(1, sent.getInt("type"));
        assertEquals("卡顿", sent.getString("content"));
        // The dialog closes only after the server reply is handled. The loop polls up to 100 times
        // at 10 ms, running the looper each time, which is about one second.
        for (int i = 0; i < 100 && complaint.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(complaint.isShowing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Each launch counts; only the first pack list acts; an unmatched count asks nothing; low memory is told once. */
    @Test
    public void startUpCountAndLowMemoryRules() throws Exception {
        int count = SharedPreferencesDataManager.getStartUpTimes();
        // Launching a second activity raises the stored start-up count by one, so the count read
        // just before becomes count + 1.
        Robolectric.buildActivity(GGameActivity.class).setup();
        assertEquals(count + 1, SharedPreferencesDataManager.getStartUpTimes());
        setMemoryMb(512);
        // commentCount names the old count, not the current one, so no rating dialog follows. With
        // 512 MB only the low-memory dialog shows.
        SDKUtils.onGetPacksList("{\"param\":{\"commentCount\":\"" + count + "\"}}");
        idle();
        assertNotNull(Global.packListJson);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LowMoneyTipsDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // This count matches the current one, but the call is ignored because a pack list was
        // already handled in this test.
        SDKUtils.onGetPacksList("{\"param\":{\"commentCount\":\"" + (count + 1) + "\"}}");
        setStatic(SDKUtils.class, "isfirstgetPacklist", false);
        // With the flag cleared, this call is handled again. The count does not match and low
        // memory was already reported, so no dialog appears and the dismissed one stays the
        // latest.
        SDKUtils.onGetPacksList("{\"param\":{\"commentCount\":\"" + count + "\"}}");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** a known channel opens its store; an unknown one only says so. */
    @Test
    public void jumpToMarketOpensTheChannelStore() {
        // Channel 0002000 maps to a store deep link that carries the package name and is aimed at
        // one store package.
        SDKUtils.JumpToMarket("0002000", "com.example.game");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("migamecenter://details?pkgname=com.example.game", store.getDataString());
        assertEquals("com.xiaomi.gamecenter", store.getPackage());
        // An unknown channel starts no activity. Instead, a toast reports that no channel config
        // was found.
        SDKUtils.JumpToMarket("9999999");
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("未找到对应的渠道号配置", ShadowToast.getTextOfLatestToast());
    }

    /** The store link of channel 0002985 carries game_id as a query parameter. */
    @Test
    public void storeLinkCarriesTheGameId() {
        // This is the base utils overload, with arguments in the order package, channel, game id.
        // That order differs from SDKUtils.JumpToMarket.
        com.obtalor.sdk.base.utils.Utils.JumpToMarket("com.example.game", "0002985", "123");
        assertEquals("123", shadowOf(game).getNextStartedActivity().getData().getQueryParameter("game_id"));
    }

    /** init loads the activity centre, after which the activity page goes to Unity. */
    @Test
    public void initLoadsActivitiesForTheActivityPage() throws Exception {
        // Before init the activity-centre list is empty, so getActivityPage returns false.
        assertFalse(SDKUtils.getActivityPage());
        initSdk();
        // 307 is the app id sent in the activity/list body. The same value appears as appid in the
        // web URLs.
        assertEquals(307, awaitRequest("activity/list").getInt("app_id"));
        assertTrue(SDKUtils.getActivityPage());
        assertEquals("https://games.service.example/activity/", awaitUnity("SDKLinkUI", "JumpActivity"));
        // Global.activityList keeps the JSON the server returned during init, which lists two
        // activities here.
        assertEquals(2, new JSONObject(Global.activityList).getJSONArray("list").length());
    }

    /** the mail page lists the current activities, and says so when there are none. */
    @Test
    public void mailPageShowsCurrentActivities() throws Exception {
        SDKUtils.getMailPage();
        idle();
        // Without init the list is empty, so the mail dialog shows its empty-state text.
        assertNotNull(find(ShadowDialog.getLatestDialog(), android.widget.TextView.class, "暂无邮件"));
        initSdk();
        SDKUtils.getMailPage();
        idle();
        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof MailDialog);
        // Each mail entry joins an activity's title and description with a newline.
        assertNotNull(find(mail, android.widget.TextView.class, "新春登录礼\n活动期间每天登录领取钻石"));
    }

    /** the ad page takes the total price and opens with the encoded activity list. */
    @Test
    public void adPageOpensWithActivitiesAndTotalPrice() throws Exception {
        initSdk();
        SDKUtils.getAdPage();
        idle();
        // Global.totalPrice is set before the dialog loads. The same 30 then appears as
        // totalPrice=30 in the page URL.
        assertEquals(30, Global.totalPrice);
        String url = loadedUrl(ShadowDialog.getLatestDialog());
        assertTrue(url, url.contains("totalPrice=30"));
        assertTrue(url, url.contains("data="));
    }

    /** the guide prompt's "rate" answer opens the channel's store. */
    @Test
    public void guideCommentRateOpensTheStore() throws Exception {
        Field channel = GameBaseConfig.class.getDeclaredField("channelId");
        channel.setAccessible(true);
        Object old = channel.get(GameBaseConfig.getInstance());
        // channelId is swapped by reflection for this test only, and the finally block restores it
        // so later tests keep the configured channel.
        channel.set(GameBaseConfig.getInstance(), "4000000");
        try {
            SDKUtils.showGuideCommentDialog();
            idle();
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide instanceof NewTksSupporDialog);
            click(guide, "五星好评");
            Intent store = shadowOf(game).getNextStartedActivity();
            assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
            assertEquals("com.tencent.android.qqdownloader", store.getPackage());
        } finally {
            channel.set(GameBaseConfig.getInstance(), old);
        }
    }

    /** without an OPPO/vivo platform module the game-center calls answer "0" / false. */
    @Test
    public void gameCenterCallsWithoutPlatformModule() throws Exception {
        // With no platform module present, the call answers "0" on OnResult and isFormGameCenter
        // stays false.
        SDKUtils.jumpOPPOGameCenter("GameCenter");
        assertEquals("0", awaitUnity("GameCenter", "OnResult"));
        assertFalse(SDKUtils.isFormGameCenter());
    }

    /** uploaded zone data goes to the server and into the next page's URL. */
    @Test
    public void uploadedGameDataAppearsInTheNextPageUrl() throws Exception {
        // The zone JSON is uploaded and also kept in ParamControl. This is why server_id, along
        // with zone_id from uploadGameUserDataT, later shows up in the page URL.
        SDKUtils.uploadGameDataT("{\"server_id\":\"s9\",\"level\":12}");
        SDKUtils.uploadGameUserDataT("u1", "z3", "Zone 3", "Bear");
        assertEquals(12, awaitRequest("game/uploadData").getInt("level"));
        assertEquals("Bear", awaitRequest("game/uploadUser").getString("nickname"));
        assertEquals("s9", ParamControl.getParams().getString("server_id"));
        // Any dialog page built after the upload gets these parameters appended to its URL.
        SingleAPI.showWebViewByDialog("http://page.test/p.html", new HashMap<String, String>());
        idle();
        String url = loadedUrl(ShadowDialog.getLatestDialog());
        assertTrue(url, url.contains("server_id=s9") && url.contains("zone_id=z3"));
    }

    @Test
    public void showToastReachesTheScreen() {
        SDKUtils.showToastT("你好");
        // The toast is posted to the main looper, so it is readable only after idle().
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
