/*
 * Drives the real-name certification and anti-addiction flows end to end under Robolectric,
 * against the GameServer started in setUp, with the main looper advanced by hand. Each test logs
 * an account in through RealNameHelper or CertificationAPI and waits for a CertificationDialogV2
 * to appear. It then fills in the dialog and clicks submit, and checks what reached the server,
 * CertifiactionConfig, shared preferences, toasts or UnityPlayer.messages. CertifiactionConfig,
 * the server's request log and the Unity message list persist between the steps of a test. For
 * that reason the helpers compare against a dialog, request count or message count captured before
 * an action, not against absolute values.
 */
package com.obtalor.sdk.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.api.R;
import com.obtalor.certification.certification.CertificationDialogV2;
import com.obtalor.certification.certification.CertificationHelper;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.account.impl.ChannelLoginImpl;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.sdk.user.UserAPI;
import com.unity3d.player.UnityPlayer;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Built and handed to SDKConfig before each test; dialogs, preferences and the payment checks
     * all use it.
     */
    private Activity activity;

    /**
     * Order matters: the server is up before any request is made, and ParamManager gets an empty
     * param object, so each test starts with no remote switches set unless it sets them itself.
     */
    @Before
    public void setUp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.setActivity(activity);
        ParamManager.set(new JSONObject("{\"param\":{}}"));
    }

    /**
     * Polls done until it returns true, failing with "timed out" after 60 seconds of wall time.
     * Each round runs 100 ms of fake main-looper time so posted UI work and delayed callbacks
     * fire, then sleeps 20 ms of real time so background threads can progress. done runs on the
     * test thread and should only read state.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** An ID number of someone who turned `age` on 1 January. */
    static String idOfAge(int age) {
        // The result is 18 characters long: a six-digit prefix, the four-digit birth year and
        // eight more digits. If the current year is Y, age 20 puts Y-20 in the year slot, so the
        // age read back is 20 on any day the test runs.
        return "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "01010011";
    }

    /**
     * Waits for a showing CertificationDialogV2 that is not the same instance as before, so a
     * dialog left over from an earlier step is not mistaken for the new one; before may be null.
     */
    private Dialog waitForDialog(final Dialog before) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialogV2
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only fills the name and ID fields and clicks; validation and any request happen inside the
     * dialog, so callers must wait for the outcome themselves.
     */
    private void submit(Dialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.ltcertifiaction_edit_account)).setText(name);
        ((EditText) dialog.findViewById(R.id.ltcertifiaction_cid)).setText(id);
        dialog.findViewById(R.id.ltcertifiaction_btn_submit).performClick();
    }

    /** A single-player login of `account` that certifies through the forced dialog. */
    private void loginAndCertify(final String account, int age) throws Exception {
        // Captured before the login so that waitForDialog accepts only the dialog this login
        // opens.
        Dialog before = ShadowDialog.getLatestDialog();
        RealNameHelper.onLoginResult(account, false);
        Dialog dialog = waitForDialog(before);
        submit(dialog, "张三", idOfAge(age));
        // Waits on all three conditions so the next step cannot see the previous account's name or
        // real-name flag still in CertifiactionConfig.
        waitFor(() -> !dialog.isShowing() && account.equals(CertifiactionConfig.getUsername()) && CertifiactionConfig.isIsRealName());
    }

    /**
     * Returns "ok" or the refusal message. ret[0] is read right after the call without waiting, so
     * the result is null unless doBillingPayment has already called back by the time it returns.
     */
    private String pay(float price) {
        final String[] ret = new String[1];
        CertificationAPI.doBillingPayment(activity, price, new GAction2<Boolean, String>() {
            @Override
            public void onResult(Boolean ok, String msg) {
                ret[0] = ok ? "ok" : msg;
            }
        });
        return ret[0];
    }

    @Test
    public void singlePlayerLoginFinishesAndForcesCertification() throws Exception {
        // Records the name of each event sent on the GGameActivity_EVENT channel, so the
        // login-finish event can be checked.
        final List<String> events = new ArrayList<>();
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(String name, JSONObject params) {
                events.add(params.optString("name"));
            }
        });
        final RealNameResult[] got = new RealNameResult[1];
        Dialog before = ShadowDialog.getLatestDialog();
        RealNameHelper.onLoginResult("r1_player", true, new GAction<RealNameResult>() {
            @Override
            public void onResult(RealNameResult data) {
                got[0] = data;
            }
        });
        // These asserts run immediately after the call, so success with age 0 must already have
        // been delivered before certification takes place.
        assertTrue(got[0].isSuccess);
        assertEquals(0, got[0].age);
        assertTrue(events.contains("loginfinish"));

        Dialog dialog = waitForDialog(before);
        // The certification-start request carries the account that just logged in.
        assertEquals("r1_player", new JSONObject(GameServer.lastBody("certification/getUserStart")).getString("account"));
        // The request count is saved so the loop at the end can check that the second login sent
        // no new certification-start request.
        int checks = GameServer.requests.size();
        RealNameHelper.onLoginResult("r1_player", true, data -> { }); // a second login while the dialog is open
        // forced: no close
        assertEquals(View.GONE, dialog.findViewById(R.id.ltcertifiaction_close).getVisibility());
        // A four-digit ID is rejected inside the dialog with the 18-digit tip; idling the looper
        // lets the tip text update before it is read.
        submit(dialog, "李四", "1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入18位身份证号码", ((TextView) dialog.findViewById(R.id.certification_tips)).getText().toString());

        // A valid ID for age 20 goes to the server, and the dialog closes once the submission
        // succeeds.
        submit(dialog, "李四", idOfAge(20));
        waitFor(() -> !dialog.isShowing());
        JSONObject sent = new JSONObject(GameServer.lastBody("certification/submit"));
        assertEquals("r1_player", sent.getString("account"));
        assertEquals("李四", sent.getString("name"));
        assertEquals(idOfAge(20), sent.getString("idcard"));
        assertTrue(CertifiactionConfig.isIsRealName());
        assertEquals(20, CertifiactionConfig.getAge());
        // The certified flag is also persisted as "1" under lt_realname in the certiPi
        // preferences.
        assertEquals("1", activity.getSharedPreferences("certiPi", 0).getString("lt_realname", ""));
        // The same instance is still the latest dialog, so the second login opened no dialog of
        // its own.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // No certification-start request appears after checks, so the second login did not start
        // certification again while the dialog was open.
        for (int i = checks; i < GameServer.requests.size(); i++) {
            assertFalse(GameServer.requests.get(i)[0].endsWith("certification/getUserStart"));
        }
    }

    /** The last message Unity got on `obj`, after waiting for the count of its messages to reach `n`. */
    static String unity(final String obj, final int n) throws Exception {
        // Each entry in UnityPlayer.messages holds object, method and payload. This keeps the
        // payloads sent to obj with method OnResult and returns the n-th one, counting from 1. The
        // list is rebuilt on every poll while holding the messages list's lock, so payloads keep
        // their order and n = 3 yields the third OnResult sent to obj.
        final List<String> got = new ArrayList<>();
        waitFor(() -> {
            got.clear();
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    if (m[0].equals(obj) && m[1].equals("OnResult")) {
                        got.add(m[2]);
                    }
                }
            }
            return got.size() >= n;
        });
        return got.get(n - 1);
    }

    @Test
    public void realNameRewardIsClaimedOnceAndRemembered() throws Exception {
        loginAndCertify("r2_acc", 25);
        // The first check, made before any claim, answers with status 0.
        com.obtalor.gamecenter.sdk.offline.api.CertificationAPI.checkIsGetRealNameReward("R2Obj");
        assertEquals(0, new JSONObject(unity("R2Obj", 1)).getInt("status"));
        // Claiming sends the game uid to certification/getReward and answers Unity with the
        // success message.
        com.obtalor.gamecenter.sdk.offline.api.CertificationAPI.getRealNameReward("R2Obj");
        assertEquals("领取成功", new JSONObject(unity("R2Obj", 2)).getString("msg"));
        assertEquals(SdkAPI.getUid(), new JSONObject(GameServer.lastBody("certification/getReward")).getString("uid"));
        // The request count is saved because the repeat check must be answered without any server
        // call.
        int before = GameServer.requests.size();
        com.obtalor.gamecenter.sdk.offline.api.CertificationAPI.checkIsGetRealNameReward("R2Obj");
        // After the claim, the check answers status 1 at once from what was remembered.
        assertEquals("{\"status\":1,\"msg\":\"已经实名\"}", unity("R2Obj", 3));
        assertEquals(before, GameServer.requests.size());

        // The real-name page answers with status 1 and the certified age, 25, as msg.
        com.obtalor.gamecenter.sdk.offline.api.CertificationAPI.showRealNamePage("R2Obj");
        assertEquals("{\"status\":1,\"msg\":\"25\"}", unity("R2Obj", 4));
    }

    @Test
    public void onlineChannelLoginComesBackWithTheCertifiedAge() throws Exception {
        // Registers the channel login and sets the private isOnLineGame flag on the GameBaseConfig
        // instance through reflection; the finally block sets it to false again so later tests run
        // offline.
        AccountAPI.register(new ChannelLoginImpl());
        Field online = GameBaseConfig.class.getDeclaredField("isOnLineGame");
        online.setAccessible(true);
        online.set(GameBaseConfig.getInstance(), true);
        try {
            final JSONObject[] got = new JSONObject[1];
            Dialog before = ShadowDialog.getLatestDialog();
            AccountAPI.showLogin(activity, (name, json) -> got[0] = json);
            Dialog dialog = waitForDialog(before);
            // The account is read from the request because the channel login picks it, not the
            // test.
            String account = new JSONObject(GameServer.lastBody("certification/getUserStart")).getString("account");
            submit(dialog, "王五", idOfAge(16));
            waitFor(() -> got[0] != null);
            // The login callback only fires after the certification submit, and it carries the
            // certified age 16 as real_age.
            assertEquals(16, got[0].getInt("real_age"));
            assertEquals(account, CertifiactionConfig.getUsername());
            // the login and, for a new user, the registration reach the attribution SDKs
            assertTrue(AppLog.received.contains("setUserUniqueID " + got[0].getJSONObject("data").getString("t_id")));
            assertEquals(1, got[0].getJSONObject("data").getInt("is_new_user"));
            // One more registration report arrives after 2.1 s of fake time, so it is posted on a
            // delay rather than sent with the login.
            int registered = GameReportHelper.received.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(registered + 1, GameReportHelper.received.size());
        } finally {
            online.set(GameBaseConfig.getInstance(), false);
        }
    }

    @Test
    public void accountStatusComesFromTheServer() throws Exception {
        loginAndCertify("r3_known", 30);
        final Object[] got = new Object[2];
        // The account was certified at 30 just before, so the server answers certified: the
        // callback gets true and 30, and a toast is shown.
        CertificationHelper.checkCertificationAccountStatus(activity, "r3_known", false, new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ok, Integer age) {
                got[0] = ok;
                got[1] = age;
            }
        }, true);
        // Waits for both the callback and the toast before asserting either of them.
        waitFor(() -> got[0] != null && ShadowToast.getLatestToast() != null);
        assertEquals(true, got[0]);
        assertEquals(30, got[1]);
        assertEquals("您的账号已经存在实名验证信息，祝您游戏愉快", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineRealNameOptionalDialogCanBeClosedAndNetFailureIsTold() throws Exception {
        // AZSMRZcontrol on and isForceCertifiction off give a dialog whose close button can be
        // used.
        com.obtalor.sdk.certification.item.Params params = new com.obtalor.sdk.certification.item.Params();
        params.AZSMRZcontrol = true;
        params.isForceCertifiction = false;
        LoginResult login = new LoginResult();
        login.isSuccess = true;
        login.username = "r1_online";
        final RealNameResult[] got = new RealNameResult[1];
        Dialog before = ShadowDialog.getLatestDialog();
        CertificationAPI.realname(activity, login, params, data -> got[0] = data);
        Dialog dialog = waitForDialog(before);
        // Closing without submitting still reports success, with age 0 because nothing was
        // certified.
        dialog.findViewById(R.id.ltcertifiaction_close).performClick();
        assertTrue(got[0].isSuccess);
        assertEquals(0, got[0].age);

        // Points sdk.server at local port 1, where no server is expected, so the request fails;
        // the previous value is restored in finally.
        String server = System.getProperty("sdk.server");
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        try {
            got[0] = null;
            CertificationAPI.realname(activity, login, params, data -> got[0] = data);
            waitFor(() -> got[0] != null);
        } finally {
            System.setProperty("sdk.server", server);
        }
        // A failed request gives a result with both isSuccess and isNetSuccess false.
        assertFalse(got[0].isSuccess);
        assertFalse(got[0].isNetSuccess);
    }

    @Test
    public void minorsPaymentsAreLimitedByAgeAndDayTotal() throws Exception {
        // Age 7: a single payment of 60 is over the 50 cap. A payment of 30 passes, and once
        // addGamePrice has recorded 30, another 30 would make 60 for the day and is refused.
        loginAndCertify("r4_minor7", 7);
        assertEquals("根据国家规定，您单次充值不能超过50元", pay(60));
        assertEquals("ok", pay(30));
        CertificationAPI.addGamePrice(activity, 30);
        assertEquals("根据国家规定，您今日充值不能超过50元", pay(30));

        // Age 17: a single payment of up to 100 passes, and 101 is refused.
        loginAndCertify("r4_minor17", 17);
        assertEquals("ok", pay(100));
        assertEquals("根据国家规定，您单次充值不能超过100元", pay(101));
        // 350 yuan paid on earlier days of this month
        String month = new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(new java.util.Date());
        activity.getSharedPreferences("certification_pay", 0).edit().putFloat("month_r4_minor17_" + month, 350).commit();
        assertEquals("根据国家规定，您本月充值不能超过400元", pay(60));
    }

    /**
     * Returns true if any request logged at index from or later ends with order/createOrder,
     * meaning an order was created after that point.
     */
    private boolean ordered(int from) {
        for (int i = from; i < GameServer.requests.size(); i++) {
            if (GameServer.requests.get(i)[0].endsWith("order/createOrder")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aChildsChargeStopsAtTheAntiAddictionCheckAnAdultsGoesOn() throws Exception {
        // Initialises the modules and the user login, then waits until a uid exists before any
        // charge is made.
        SDKConfig.doModuleInit(activity);
        UserAPI.waitForLoginResult(true, -1, data -> { });
        waitFor(() -> !UserAPI.getUid().isEmpty());
        loginAndCertify("r4_pay_child", 7);
        CertificationAPI.addGamePrice(activity, 50); // the day's lower limit is reached
        final int before = GameServer.requests.size();
        // The Unity message count is saved so the first answer after the charge can be read by its
        // index.
        final int answers = UnityPlayer.messages.size();
        PaymentJoy.doCharge(1);
        waitFor(() -> UnityPlayer.messages.size() > answers);
        // The child's charge is answered to Unity with payload "2", and no order request follows.
        assertEquals("2", UnityPlayer.messages.get(answers)[2]);
        assertFalse(ordered(before));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // the rapid-click guard runs out
        loginAndCertify("r4_pay_adult", 30);
        PaymentJoy.doCharge(1);
        // The child's attempt made no order, so an order request after before can only come from
        // the adult's charge.
        waitFor(() -> ordered(before));
    }

    @Test
    public void adultsAndSwitchedOffAntiAddictionPayFreely() throws Exception {
        // Age 18 pays 648, far above the minor caps checked above.
        loginAndCertify("r4_adult", 18);
        assertEquals("ok", pay(648));

        loginAndCertify("r4_minor10", 10);
        assertEquals("根据国家规定，您单次充值不能超过50元", pay(60));
        // With NewFCMcontrol set to "0" and the same account logged in again, the 60 payment
        // refused a moment before now passes.
        ParamManager.set(new JSONObject("{\"param\":{\"NewFCMcontrol\":\"0\"}}"));
        RealNameHelper.onLoginResult("r4_minor10", false);
        assertEquals("ok", pay(60));
    }

    @Test
    public void minorsAndGuestsPlayTimeIsLimited() throws Exception {
        loginAndCertify("t_minor", 12);
        // Both calendars stay in the current week and differ only in weekday; for age 12, Saturday
        // allows 180 minutes and Monday 90.
        Calendar saturday = Calendar.getInstance();
        saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(180, CertificationAPI.getTimeLimitMinutes(saturday));
        assertEquals(90, CertificationAPI.getTimeLimitMinutes(monday));

        // An uncertified player gets 60 minutes. At 56 minutes played, a toast reports 60 − 56 = 4
        // minutes left; at 60 minutes the limit dialog opens, and its confirm button finishes the
        // activity.
        CertifiactionConfig.setIsRealName(false);
        assertEquals(60, CertificationAPI.getTimeLimitMinutes(monday));
        CertificationAPI.checkPlayTime(activity, 56 * 60000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("根据国家防沉迷规定，您今日的游戏时间还剩4分钟", ShadowToast.getTextOfLatestToast());
        CertificationAPI.checkPlayTime(activity, 60 * 60000L);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.ltprevent_content)).getText().toString().contains("60分钟"));
        dialog.findViewById(R.id.ltprevent_commit).performClick();
        assertTrue(activity.isFinishing());

        // Certified at 18, the answer is -1 rather than a number of minutes.
        CertifiactionConfig.setIsRealName(true);
        CertifiactionConfig.setAge(18);
        assertEquals(-1, CertificationAPI.getTimeLimitMinutes(monday));
    }
}
