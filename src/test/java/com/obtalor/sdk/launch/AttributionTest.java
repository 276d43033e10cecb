/*
 * Checks the attribution reports and the play-time clock under Robolectric. AppLog,
 * GameReportHelper, TurboAgent, GDTAction and HiAnalytics each keep a received list of the calls
 * made to them, which the tests read, mostly through last. GameTimeChecker keeps its clock in
 * static fields and in the ____gtc____ preferences. The play-time tests therefore reset those
 * statics through reflection and seed the preferences before starting a GGameActivity or calling
 * doInitialize. runAsApp changes the private appId field only while its Runnable runs.
 */
package com.obtalor.sdk.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.huawei.hms.analytics.HiAnalytics;
import com.kwai.monitor.log.TurboAgent;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.core.GGameActivity;
import com.obtalor.sdk.heart.GameTimeChecker;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.setActivity(activity);
        ParamManager.set(new JSONObject("{\"param\":{}}"));
    }

    /**
     * Sleeps 150 ms of real time for background threads, then runs one second of fake main-looper
     * time so timers and posted callbacks fire.
     */
    private static void tick() throws Exception {
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Same 60-second wall-clock limit as the other waitFor, but each round is a tick, so fake time
     * moves one second per poll.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            tick();
        }
    }

    /**
     * Most recent entry; an empty list throws an index error.
     */
    private static String last(List<String> received) {
        return received.get(received.size() - 1);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The play-time clock is once per process; a test starts it afresh. */
    private static void resetPlayClock() throws Exception {
        // Clearing task, isFirstResume, lastDayKey and the listeners lets the next GGameActivity
        // or doInitialize start the clock as if the process were new.
        setStatic(GameTimeChecker.class, "task", null);
        setStatic(GameTimeChecker.class, "isFirstResume", true);
        setStatic(GameTimeChecker.class, "lastDayKey", "");
        Field f = GameTimeChecker.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    /**
     * Builds a year_month_day key in the same form written to last_game_day; MONTH counts from
     * zero, so January gives 0.
     */
    private static String dayKey(Calendar c) {
        return c.get(Calendar.YEAR) + "_" + c.get(Calendar.MONTH) + "_" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Swaps the private int appId on the GameBaseConfig instance while r runs, and restores the
     * old value even if r throws.
     */
    private void runAsApp(int appId, Runnable r) throws Exception {
        Field f = GameBaseConfig.class.getDeclaredField("appId");
        f.setAccessible(true);
        int old = f.getInt(GameBaseConfig.getInstance());
        f.setInt(GameBaseConfig.getInstance(), appId);
        try {
            r.run();
        } finally {
            f.setInt(GameBaseConfig.getInstance(), old);
        }
    }

    @Test
    public void loginIsReportedToByteDance() {
        // A login gives an account_login event carrying the uid and also sets the uid as the
        // unique user id.
        LaunchAPI.onLogin("t1_uid");
        assertEquals("onEventV3 account_login {\"uid\":\"t1_uid\"}", last(AppLog.received));
        assertTrue(AppLog.received.contains("setUserUniqueID t1_uid"));
    }

    @Test
    public void newUserRegistrationInitsTheSdksAndReportsToEach() throws Exception {
        // Registration initialises each SDK at once; only after 2 s of fake time does the register
        // event show up as the last entry in each of the five lists.
        LaunchAPI.reportRegEvent1("t2_uid");
        assertTrue(TurboAgent.received.contains("init 70001 armorbear "));
        assertTrue(GDTAction.received.contains("init 1100001 CHANNEL_TENCENT 0000001"));
        assertTrue(GDTAction.received.contains("logAction START_APP"));
        assertTrue(AppLog.received.contains("init 100001 yyb"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("onRegister", last(TurboAgent.received));
        assertEquals("onEventRegister wechat true", last(GameReportHelper.received));
        assertEquals("onRegister Mobile true", last(GDTAction.received));
        assertEquals("onEventV3 register {\"uid\":\"t2_uid\"}", last(AppLog.received));
        assertEquals("$RegisterAccount {}", last(HiAnalytics.received));
    }

    @Test
    public void purchaseIsReportedToHuaweiAndFor378ToByteDanceAndKuaishou() throws Exception {
        // The count is saved to show that a purchase outside app 378 reaches HiAnalytics but sends
        // nothing to GameReportHelper.
        final int before = GameReportHelper.received.size();
        LaunchAPI.onEventPurchase("o1", 3, 6.99, "金币");
        assertEquals("$CompletePurchase {\"$ProductId\":\"3\",\"$ProductName\":\"金币\",\"$Quantity\":\"1\",\"$Revenue\":\"6.99\"}",
                last(HiAnalytics.received));
        assertEquals(before, GameReportHelper.received.size());

        // Under appId 378 the amount 12.5 goes to TurboAgent unchanged and to GameReportHelper as
        // 12, with the fraction dropped.
        runAsApp(378, () -> LaunchAPI.onEventPurchase("o2", 4, 12.5, "钻石"));
        assertEquals("onPay 12.5", last(TurboAgent.received));
        assertEquals("onEventPurchase null null null 1 wechat null true 12", last(GameReportHelper.received));

        // With TrackPayCtl "1", the purchase first posts to collation/onPurchase with plat tt and
        // price 30 from 30.9. GameReportHelper is told only after that request, so the test waits
        // until its count reaches before + 2.
        ParamManager.set(new JSONObject("{\"param\":{\"TrackPayCtl\":\"1\"}}"));
        runAsApp(378, () -> LaunchAPI.onEventPurchase("o3", 5, 30.9, "礼包"));
        waitFor(() -> GameReportHelper.received.size() == before + 2);
        JSONObject asked = new JSONObject(GameServer.lastBody("collation/onPurchase"));
        assertEquals("5", asked.getString("product_id"));
        assertEquals("tt", asked.getString("plat"));
        assertEquals(30, asked.getInt("price"));
        assertEquals("onEventPurchase null null null 1 wechat null true 30", last(GameReportHelper.received));
    }

    @Test
    public void playTimeCountsWhileTheGameIsResumedAndHeartbeatsCarryIt() throws Exception {
        resetPlayClock();
        // 59 s already played today: with a 1-minute rate the first beat comes about 1 s into the game
        SharedPreferences sp = activity.getSharedPreferences("____gtc____", 0);
        // value holds today's time and value4 the total, both in milliseconds; last_game_day is
        // set to today's key, so the stored time counts as today's.
        sp.edit().putLong("value", 59000).putLong("value4", 500000).putString("last_game_day", dayKey(Calendar.getInstance())).commit();
        ParamManager.set(new JSONObject("{\"param\":{\"heartRate\":\"1\"}}"));
        final int before = GameServer.requests.size();
        ActivityController<GGameActivity> game = Robolectric.buildActivity(GGameActivity.class).setup();
        waitFor(() -> {
            for (int i = before; i < GameServer.requests.size(); i++) {
                if (GameServer.requests.get(i)[0].endsWith("HeartBeat/hb")) {
                    return true;
                }
            }
            return false;
        });
        JSONObject beat = new JSONObject(GameServer.lastBody("HeartBeat/hb"));
        // ct is at most the running time in seconds and dt is at least 60. tt − dt = 500 − 59 =
        // 441, the seeded gap between the total and today's time, carried over.
        assertEquals("2", beat.getString("type"));
        assertTrue(beat.getLong("ct") <= GameTimeChecker.getCurrentGameRunningTime() / 1000);
        assertTrue(beat.getLong("dt") >= 60);
        assertEquals(500 - 59, beat.getLong("tt") - beat.getLong("dt"));
        final String dt = beat.getLong("dt") + "";
        waitFor(() -> dt.equals(GameTimeChecker.getLastGameTime(activity))); // stored after the reply

        // Two ticks while paused leave today's time unchanged; after resume, two ticks make it
        // grow again.
        game.pause();
        long paused = GameTimeChecker.getTodayGameRunningTime();
        tick();
        tick();
        assertEquals(paused, GameTimeChecker.getTodayGameRunningTime());
        game.resume();
        tick();
        tick();
        assertTrue(GameTimeChecker.getTodayGameRunningTime() > paused);
    }

    @Test
    public void playTimeGoesOnAfterAPauseWhenTheClockStartedWithTheGameInFront() throws Exception {
        resetPlayClock();
        // heartRate "0" keeps heartbeats out of the way. doInitialize runs after the game activity
        // is already in front, and a pause followed by a resume must still restart counting.
        ParamManager.set(new JSONObject("{\"param\":{\"heartRate\":\"0\"}}"));
        ActivityController<GGameActivity> game = Robolectric.buildActivity(GGameActivity.class).setup();
        GameTimeChecker.doInitialize(activity.getApplication(), "");
        game.pause();
        long paused = GameTimeChecker.getTodayGameRunningTime();
        game.resume();
        tick();
        tick();
        assertTrue(GameTimeChecker.getTodayGameRunningTime() > paused);
    }

    @Test
    public void aNewDayStartsTodaysTimeAfreshButKeepsTheTotal() throws Exception {
        resetPlayClock();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        SharedPreferences sp = activity.getSharedPreferences("____gtc____", 0);
        // Yesterday's key is stored with 5,000,000 ms for today, 9,000,000 ms in total and
        // last_game_time "5000". After doInitialize and one tick, today's time restarts below 5000
        // ms, the total grows past 9,000,000, last_game_time reads "0" and the stored day becomes
        // today.
        sp.edit().putLong("value", 5000000).putLong("value4", 9000000).putString("last_game_day", dayKey(yesterday))
                .putString("last_game_time", "5000").commit();
        GameTimeChecker.doInitialize(activity.getApplication(), "");
        tick();
        assertTrue(GameTimeChecker.getTodayGameRunningTime() < 5000);
        assertTrue(GameTimeChecker.getTotalGameRunningTime() > 9000000);
        assertEquals("0", GameTimeChecker.getLastGameTime(activity));
        assertEquals(dayKey(Calendar.getInstance()), sp.getString("last_game_day", ""));
    }
}
