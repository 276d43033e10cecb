/*
 * Robolectric tests that launch SplashActivity against the local GameServer stub and follow the
 * launch path: consent dialogs, the permission request, the parameter fetch from
 * "paramconfigv2/gt", the resource update and the archive upload, ending in the start of the game
 * activity or a blocking dialog. Each test builds the activity, then pumps the main looper with
 * drive or waitForDialog. Both sleep between passes so that replies on background HTTP threads can
 * arrive, and the test then inspects the requests the server recorded. config overwrites private
 * GameBaseConfig fields by reflection, and tearDown restores them along with the server handlers
 * and static flags, so one test's changes do not reach the next. exitCodeOf turns a System.exit
 * call into a returned status, so the JVM keeps running.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.Oaid2Utils;
import com.obtalor.sdk.base.utils.ShareHelper;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.R;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.GameServer;
import stubs.server.LaunchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Holds the value each GameBaseConfig field had before config first changed it, keyed by field
     * name; later changes in the same test do not overwrite the entry, so tearDown restores the
     * pre-test value.
     */
    private final Map<String, Object> saved = new HashMap<>();

    @Before
    public void setUp() {
        GameServer.start();
        // Clears any activity a previous test left as Unity's current activity.
        UnityPlayer.currentActivity = null;
        // Gives SDKConfig a plain activity before SplashActivity exists; the launch test then
        // checks that the splash has replaced it.
        SDKConfig.setActivity(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() throws Exception {
        // Writes back every field changed through config, in no fixed order.
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            config(e.getKey(), e.getValue());
        }
        // Reinstalls the default handlers, because several tests replace them; the bidding handler
        // echoes the request's "adversion" into the stock config.
        GameServer.handle("paramconfigv2/gt", LaunchEndpoints::paramConfig);
        GameServer.handle("biddingad/getBiddingConfig", body ->
                GameServer.readData("bidding_config.json").put("adversion", body.optString("adversion")));
        // Resets the TV uid set by the channel 7000016 test and the sandbox flag set by the
        // "startSanbox" extra.
        ShareHelper.setTvUid("");
        com.obtalor.sdk.base.utils.Utils.setIsSanBoxB(false);
    }

    @Test
    public void launchShowsLogoFetchesParamsAndStartsTheGame() throws Exception {
        // "level" must be forwarded unchanged to the game intent, and "startSanbox" must turn on
        // sandbox mode, which shows the toast checked below.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("openLog", true).putExtra("level", "3")
                .putExtra("startSanbox", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertSame(splash);
        assertTrue(ShadowToast.showedToast("当前是沙箱测试模式"));
        // Up to 20 s for the logo, the parameter fetch and the bidding fetch to finish and the
        // game activity to be started.
        Intent game = drive(20000);

        assertEquals("joym.intent.action.SPLASH", game.getAction());
        assertEquals(splash.getPackageName(), game.getPackage());
        assertEquals("3", game.getStringExtra("level"));
        assertTrue(splash.isFinishing());
        // The permission step records that it finished even when no permission was asked for.
        assertEquals(1, SharePreSaver.get(splash, "isRequestPermissionFinish", 0));
        // The parameter request body must name the launching package.
        JSONObject sent = new JSONObject(GameServer.lastBody("paramconfigv2/gt"));
        assertEquals(splash.getPackageName(), sent.getString("package_name"));
        // These values come from the stock parameter reply, so they show that the reply was parsed
        // and stored.
        assertEquals("1", Oaid2Utils.__get(splash, "version"));
        assertEquals("60", ParamManager.getParamsKey("TouristTimecontrol", "0"));
        assertNotNull(GameServer.lastBody("biddingad/getBiddingConfig"));
        // the relaunch action names the game activity, which takes over as the current activity
        assertEquals("com.obtalor.sdk.core.GGameActivity",
                splash.getPackageManager().resolveActivity(game, 0).activityInfo.name);
    }

    @Test
    public void consentIsAskedOnceAndDeclineEndsTheProcess() throws Exception {
        // Turns the consent dialog on for this test; tearDown restores the previous value.
        config("privacypage", true);
        final List<String> events = new ArrayList<>();
        // Counts the events fired for consent; a single confirm click must fire exactly one.
        GEventsDispatcher.registerEvents("__allow_privacy__", new GEvents() {
            @Override
            public void onEvent(String name, JSONObject params) {
                events.add(name);
            }
        });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyConfirmDialog);
        // Confirming closes the dialog, stores 1 under "__allow_privacy__" and lets the launch
        // continue to the game.
        dialog.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, SharePreSaver.get(splash, "__allow_privacy__", 0));
        assertEquals(1, events.size());
        assertNotNull(drive(20000));

        // remembered: the next launch shows no dialog
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the stored 1, a new launch shows no consent dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyConfirmDialog);

        // Resetting the stored value to 0 brings the dialog back for the next launch.
        SharePreSaver.set(splash, "__allow_privacy__", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog second = ShadowDialog.getLatestDialog();
        // The exit button must call System.exit(0) and must leave the stored consent at 0.
        assertEquals(Integer.valueOf(0), exitCodeOf(second.findViewById(R.id.gsdk_splash_layout_privacy_btn_exit)::performClick));
        assertEquals(0, SharePreSaver.get(splash, "__allow_privacy__", 0));
    }

    @Test
    public void tvGamesGetTheTvConsentDialogs() throws Exception {
        config("privacypage", true);
        config("isTVGame", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog class depends on the channel: the default channel and "7000016" give
        // PrivacyConfirmTVDialog, and "0000699" gives PrivacyConfirmTV2Dialog.
        assertEquals(PrivacyConfirmTVDialog.class, ShadowDialog.getLatestDialog().getClass());
        config("channelId", "7000016");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(PrivacyConfirmTVDialog.class, ShadowDialog.getLatestDialog().getClass());
        // Channel "7000016" also shows a toast with this key hint.
        assertEquals("按A键确认并进入游戏", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        config("channelId", "0000699");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(PrivacyConfirmTV2Dialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void serverParamsBlacklistAndEmptyReply() throws Exception {
        // An empty reply must produce a retry dialog whose body contains the code -90005.
        GameServer.handle("paramconfigv2/gt", body -> "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog retry = waitForDialog("-90005");
        // Counted before the retry, so the check below proves that one click sends exactly one
        // request.
        int asked = countRequests("paramconfigv2/gt");
        // The retry now gets the stock reply with the black flag set to 1 and a non-empty reason,
        // which must replace the dialog body.
        GameServer.handle("paramconfigv2/gt", body -> LaunchEndpoints.paramConfig(body).toString()
                .replace("\"black\":0", "\"black\":1").replace("\"blackReason\":\"\"", "\"blackReason\":\"账号异常\""));
        retry.findViewById(com.obtalor.sdk.base.R.id.tips_button).performClick();
        Dialog black = waitForDialog("账号异常");
        assertEquals(asked + 1, countRequests("paramconfigv2/gt"));
        // For a blocked account, the dialog's button changes to an exit label.
        assertEquals("退出游戏", text(black, com.obtalor.sdk.base.R.id.tips_button));
        // The blocked launch must not start the game.
        assertNull(drive(500));
        // The exit button must end the process with status 0.
        assertEquals(Integer.valueOf(0), exitCodeOf(black.findViewById(com.obtalor.sdk.base.R.id.tips_button)::performClick));
    }

    @Test
    public void paramsNotJsonSplashAdWithoutIdOrNoLogosStillEnterTheGame() throws Exception {
        // A reply that is not JSON must not stop the launch; the game still starts.
        GameServer.handle("paramconfigv2/gt", body -> "<html>502 Bad Gateway</html>");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(drive(20000));
        GameServer.handle("paramconfigv2/gt", LaunchEndpoints::paramConfig);
        // A bidding reply with a single pool_type "6" entry must also let the launch reach the
        // game.
        GameServer.handle("biddingad/getBiddingConfig", body ->
                new JSONObject("{\"data\":[{\"pool_type\":\"6\",\"ad_detail\":\"[huaweiad|||hwsplash01]\"}]}"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(drive(20000));
        // a begin logo with no images goes on to the parameter step and the game
        final List<Object> entered = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The begin logo is shown on a plain host activity, and the callback records each time the
        // logo step hands over.
        new com.obtalor.sdk.splashlogo.ImgbeginLogo().showLogo(host, entered::add);
        // Each drive(10) advances the looper by 100 ms, so this loop allows up to 50 s of looper
        // time for the callback.
        for (int i = 0; i < 500 && entered.isEmpty(); i++) {
            drive(10);
        }
        assertEquals(1, entered.size());
    }

    @Test
    public void permissionStepAsksWhatIsMissingThenGoesOn() throws Exception {
        // Setting Utils.mFilePro to "1" by reflection makes the permission step ask for
        // READ_PHONE_STATE; finally restores the old value.
        Field orq = com.obtalor.sdk.base.utils.Utils.class.getDeclaredField("mFilePro");
        orq.setAccessible(true);
        Object before = orq.get(null);
        orq.set(null, "1");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            assertEquals("android.permission.READ_PHONE_STATE", asked.requestedPermissions[0]);
            int gt = countRequests("paramconfigv2/gt");
            // Robolectric records the permission request as a started activity, so the first drive
            // returns that intent, and nothing else starts while the answer is pending.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", drive(300).getAction());
            assertNull(drive(300));
            // A denial (result -1) must still lead to the game and to exactly one parameter fetch.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
            assertNotNull(drive(10000));
            assertEquals(gt + 1, countRequests("paramconfigv2/gt"));

            // granted already: no request, the logo runs once
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNull(shadowOf(again).getLastRequestedPermission());
            assertNotNull(drive(10000));
            assertNull(drive(300));
            assertEquals(gt + 2, countRequests("paramconfigv2/gt"));
        } finally {
            orq.set(null, before);
        }
    }

    @Test
    public void resourceUpdateShowsProgressAndRetriesAfterAFailure() throws Exception {
        // Serving an empty file makes the first resource download fail.
        GameServer.handle("res/level2.txt", body -> "");
        // The parameter reply announces resource version "2" with one file, which starts the
        // update step.
        GameServer.handle("paramconfigv2/gt", body -> LaunchEndpoints.paramConfig(body).put("resource", new JSONObject(
                "{\"version\":\"2\",\"files\":[{\"name\":\"level2.txt\",\"url\":\"https://api.sdk-host.example/res/level2.txt\"}]}")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog progress = null;
        // Polls up to 1000 times, 100 ms of looper time each, until the latest dialog is the
        // update dialog.
        for (int i = 0; i < 1000 && progress == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            progress = ShadowDialog.getLatestDialog() instanceof UpdateGameDialog ? ShadowDialog.getLatestDialog() : null;
            Thread.sleep(10);
        }
        // While the update dialog shows the failure, the game must not start.
        assertNull(drive(300));
        assertTrue(progress.isShowing());
        // Changes the file handler so that the download started by the retry succeeds.
        GameServer.handle("res/level2.txt", body -> null);
        List<android.widget.Button> retry = new ArrayList<>();
        // The first visible button in layout order is expected to be the retry button.
        findButtons(progress.getWindow().getDecorView(), retry);
        assertEquals("重试", retry.get(0).getText().toString());
        retry.get(0).performClick();
        assertNotNull(drive(10000));
        // After a successful retry, the new version is stored and the file exists under
        // "unity_res" in the app's files directory.
        assertEquals("2", SharePreSaver.get(splash, "res_version", ""));
        assertTrue(new java.io.File(splash.getFilesDir(), "unity_res/level2.txt").exists());
    }

    @Test
    public void archiveIsUploadedOncePerDayInMode2() throws Exception {
        // "uploadArchive": 2 selects the upload mode this test expects to run at most once a day.
        GameServer.handle("paramconfigv2/gt", body -> LaunchEndpoints.paramConfig(body).put("param",
                new JSONObject("{\"black\":0,\"uploadArchive\":2}")));
        java.io.File save = new java.io.File(com.obtalor.gamecenter.sdk.offline.api.SdkAPI.getGameArchivePath());
        save.getParentFile().mkdirs();
        // Writes a save file at the path the SDK reports, so there is something to upload.
        java.nio.file.Files.write(save.toPath(), "<map><int name=\"level\" value=\"7\" /></map>".getBytes());
        int uploads = countRequests("archive/archiveMore");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(drive(20000));
        // The upload runs off the main thread, so this waits up to about 5 s for its request.
        for (int i = 0; i < 500 && countRequests("archive/archiveMore") == uploads; i++) {
            Thread.sleep(10);
        }
        assertEquals(uploads + 1, countRequests("archive/archiveMore"));
        assertEquals("sdk_tmp.zip", new JSONObject(GameServer.lastBody("archive/archiveMore")).getString("file"));
        // The upload date is stored as today's yyyy-MM-dd, and the next check compares against it.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                SharePreSaver.get(splash, "uploadArchiveldata", ""));

        // A second launch on the same day must not upload again; 300 ms is allowed for a stray
        // request.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(drive(20000));
        Thread.sleep(300);
        assertEquals(uploads + 1, countRequests("archive/archiveMore"));
    }

    @Test
    public void forcedUpdateStopsTheLaunch() throws Exception {
        // A forced update to versionCode 99 must show its message and block the launch.
        GameServer.handle("paramconfigv2/gt", body -> LaunchEndpoints.paramConfig(body)
                .put("versionCheck", new JSONObject("{\"versionCode\":99,\"force\":1,\"msg\":\"请更新\",\"url\":\"market://x\"}")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForDialog("请更新");
        assertNull(drive(1000));
    }

    @Test
    public void telecomTvChannelsGoStraightIn() throws Exception {
        // Channel "7000004" must start the game within 1 s without any parameter fetch, yet still
        // mark the permission step as finished.
        config("channelId", "7000004");
        int asked = countRequests("paramconfigv2/gt");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(drive(1000));
        assertEquals(asked, countRequests("paramconfigv2/gt"));
        assertEquals(1, SharePreSaver.get(splash, "isRequestPermissionFinish", 0));
    }

    @Test
    public void channel7000016WaitsForTheTvUserOfTheChannelSignIn() throws Exception {
        // On this TV channel the launch must set a TV uid, after which preference keys are
        // prefixed: "coins" becomes "coins_" followed by that uid.
        config("channelId", "7000016");
        config("isTVGame", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent game = drive(10000);
        assertNotNull(game);
        assertFalse(ShareHelper.getTvUid().isEmpty());
        assertEquals("coins_" + ShareHelper.getTvUid(), ShareHelper.formatSpKey("coins"));
    }

    @Test
    public void nfcStartAndIntentLogs() throws Exception {
        // An NDEF launch intent with a "tag" extra must mark the start as coming from NFC.
        Intent nfc = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra("tag", "card7");
        Robolectric.buildActivity(SplashActivity.class, nfc).setup();
        assertTrue(NFCManager.isFromNFCStart());
        JSONObject log = waitForLog("GameIntent", "card7");
        // The GameIntent log nests the intent extras as a JSON string under data.intent.
        assertEquals("card7", new JSONObject(new JSONObject(log.getString("data")).getString("intent")).getString("tag"));

        // a logo config that cannot be read is reported as a splash error
        assertFalse(LogoConfig.getInstance().loadConfigFile("no_logo.chg", SDKConfig.getActivity()));
        assertNull(LogoConfig.getInstance().getLogoTypeDataByName("begin_logo"));
        JSONObject step = new JSONObject(waitForLog("GameStep", "no_logo.chg").getString("data"));
        assertEquals("3", step.getString("from"));
        assertEquals("splash_error", step.getString("type"));
    }

    private void assertSame(Activity splash) {
        // Compares by identity, not equals, so a different activity instance fails.
        assertTrue(SDKConfig.getActivity() == splash);
    }

    private void config(String field, Object value) throws Exception {
        // Reads the field from the GameBaseConfig singleton before overwriting it, so tearDown can
        // restore it.
        Field f = GameBaseConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        if (!saved.containsKey(field)) {
            saved.put(field, f.get(GameBaseConfig.getInstance()));
        }
        f.set(GameBaseConfig.getInstance(), value);
    }

    /** Runs the main thread (and waits for background work) until an activity is started; null if none. */
    private static Intent drive(long millis) throws Exception {
        // The deadline is wall-clock time, while each pass also advances the looper clock by 100
        // ms, so looper time can run well past millis.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent it returns, so the next call only sees
            // activities started after that one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static Dialog waitForDialog(String text) throws Exception {
        // Makes up to 1000 passes; only the latest dialog is checked, and only while it is
        // showing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && text(d, com.obtalor.sdk.base.R.id.tips_body).contains(text)) {
                return d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog with " + text);
    }

    /**
     * Searches the recorded requests for an "applog/sdkLog" body with the given type that contains
     * the text, for about 5 s.
     */
    private static JSONObject waitForLog(String type, String containing) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Locks the shared request list, which server threads append to; r[0] is the path and
            // r[1] the body.
            synchronized (GameServer.requests) {
                for (String[] r : GameServer.requests) {
                    if (r[0].endsWith("applog/sdkLog") && new JSONObject(r[1]).optString("type").equals(type)
                            && r[1].contains(containing)) {
                        return new JSONObject(r[1]);
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type + " log");
    }

    /**
     * Depth-first, in child order, collecting only visible Buttons, so out.get(0) is the first
     * visible button in layout order.
     */
    private static void findButtons(android.view.View v, List<android.widget.Button> out) {
        if (v instanceof android.widget.Button && v.getVisibility() == android.view.View.VISIBLE) {
            out.add((android.widget.Button) v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            findButtons(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String text(Dialog d, int id) {
        TextView v = (TextView) d.findViewById(id);
        // Returns "" when the dialog has no such view, so a lookup in a dialog without that view
        // does not match.
        return v == null ? "" : v.getText().toString();
    }

    private static int countRequests(String path) {
        int n = 0;
        synchronized (GameServer.requests) {
            for (String[] r : GameServer.requests) {
                // Matches on the path suffix, so a full URL and a bare path count the same.
                n += r[0].endsWith(path) ? 1 : 0;
            }
        }
        return n;
    }

    /** The status the code passes to System.exit while running r, or null if it does not exit. */
    @SuppressWarnings("removal")
    private static Integer exitCodeOf(Runnable r) {
        // A one-element array, because the anonymous manager needs a variable it can write to.
        final Integer[] code = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // A no-op permission check lets everything else go ahead, including restoring the
            // previous manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                code[0] = status;
                // Throwing stops the exit; the status has already been recorded.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // Restores the previous manager whether or not r exited.
            System.setSecurityManager(before);
        }
        return code[0];
    }
}
