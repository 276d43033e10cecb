/*
 * Robolectric tests that drive the static PaymentJoy facade, and PayLogic directly, against
 * GameServer. Outcomes are read from three places: messages recorded in UnityPlayer.messages,
 * request bodies recorded in GameServer.requests, and static fields of PlatformSTANDIN. setUp
 * brings the SDK to a logged-in state, resets the paid flag, flushes the pay log and idles past
 * the three-second repeat-tap guard, so each test starts with no pending results. Because results
 * arrive asynchronously, the unity and server helpers poll while advancing the main looper. Some
 * state is static and carries between tests, such as the uid and PlatformSTANDIN.creates.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.PaymentSdkV2.model.PlatformSTANDIN;
import com.huawei.hms.analytics.HiAnalytics;
import com.obtalor.gamecenter.sdk.offline.api.AccountLogin;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.core.GGameActivity;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.applog.PayLogManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
    /**
     * Activity built in setUp, used as the Context for the package manager, the files directory
     * and the exit dialog.
     */
    private GGameActivity game;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // as the launch does: modules from module.chg, then the game activity
        SDKConfig.doModuleInit(Robolectric.buildActivity(Activity.class).setup().get());
        game = Robolectric.buildActivity(GGameActivity.class).setup().get();
        CertificationAPI.doInit(game, new Params());
        // The uid is static and stays set for later tests in the same process, so the login runs
        // only once.
        if (UserAPI.getUid().isEmpty()) { // the game logs in first
            AccountLogin.login("", "Game", "OnLogin");
            // Waiting for one Game.OnLogin message makes sure the login has finished before the
            // tests start.
            unity("Game", "OnLogin", 1);
        }
        setPaid(false);
        PayLogManager.flush(); // sessions of earlier tests
        idle(3100); // the rapid-click guard of an earlier test has run out
        // Cleared last, so the messages and requests made during setup are not counted by the
        // tests.
        UnityPlayer.messages.clear();
        GameServer.requests.clear();
    }

    /**
     * Advances the main looper's clock by ms and runs due tasks, then sleeps at most 10 ms of real
     * time so other threads can progress; idle(3100) therefore costs 3.1 s of looper time but only
     * 10 ms of wall time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(Math.min(ms, 10));
        } catch (InterruptedException ignored) {
        }
    }

    /** Messages Unity got on object.method, waiting until count have arrived. */
    private static List<String> unity(String object, String method, int count) {
        List<String> got = new ArrayList<>();
        // Always runs at least one round, then stops once count matches are seen or after 1000
        // rounds of about 5 ms each. With count 0 it makes a single pass, so an emptiness check
        // only covers what arrived within one 5 ms idle. The list is rebuilt every round, so it
        // may end with more than count entries but never repeats one.
        for (int i = 0; i < 1000 && (i == 0 || got.size() < count); i++) {
            idle(5);
            got.clear();
            // Iterated under the list's own lock so it does not race with writes made under the
            // same lock.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    // Each entry is {object, method, payload}.
                    if (m[0].equals(object) && m[1].equals(method)) {
                        got.add(m[2]);
                    }
                }
            }
        }
        return got;
    }

    /** The bodies the server got on a path, once count have arrived. */
    private static List<JSONObject> server(String path, String contains, int count) throws Exception {
        List<JSONObject> got = new ArrayList<>();
        for (int i = 0; i < 1000 && (i == 0 || got.size() < count); i++) {
            idle(5);
            got.clear();
            synchronized (GameServer.requests) {
                for (String[] r : GameServer.requests) {
                    // Each entry is {path, body}; endsWith ignores any prefix of the path, and an
                    // empty contains matches every body.
                    if (r[0].endsWith(path) && r[1].contains(contains)) {
                        got.add(new JSONObject(r[1]));
                    }
                }
            }
        }
        return got;
    }

    /** The billing stand-in answers unpaid; only this test code makes it answer paid. */
    private static void setPaid(boolean paid) throws Exception {
        // paid is a private static field, so reflection with a null target sets it.
        java.lang.reflect.Field field = PlatformSTANDIN.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    @Test
    public void doChargeOrdersTheChargePointAndTellsUnityTheUnpaidAnswer() throws Exception {
        PaymentJoy.doCharge(1, "{\"payload\":\"p-7\"}");
        // PlatformSTANDIN answers unpaid, so handleResult gets 2.
        assertEquals("[2]", unity("JavaInterface", "handleResult", 1).toString());
        JSONObject order = server("order/createOrder", "", 1).get(0);
        assertEquals("1", order.getString("product_id"));
        // Charge point 1 is ordered at 6.0; point 2 at 12.0 in the H5 test below.
        assertEquals("6.0", order.getString("amount"));
        assertEquals("60钻石", order.getString("product_detail"));
        assertEquals("p-7", order.getString("lt_developerPayload"));
        assertEquals(1, server("applog/sdkLog", "_payFail", 1).size());
    }

    @Test
    public void paidChargeAnswersOneAndReportsThePurchase() throws Exception {
        setPaid(true);
        PaymentJoy.doCharge(1);
        assertEquals("[1]", unity("JavaInterface", "handleResult", 1).toString());
        assertEquals(1, server("applog/sdkLog", "_paySuccess", 1).size());
        // The newest charged order id is this charge's; it is then used as the substring that
        // picks out its own sdkLog body.
        String orderId = PlatformSTANDIN.charged.get(PlatformSTANDIN.charged.size() - 1);
        JSONObject log = new JSONObject(server("applog/sdkLog", orderId, 1).get(0).getString("data"));
        // A paid charge logs status 100, where a charge refused under one yuan logs 101.
        assertEquals(100, log.getInt("status"));
        assertTrue(HiAnalytics.received.toString().contains("$CompletePurchase"));
        // setUp also resets the flag, so a failed assertion above still leaves later tests unpaid.
        setPaid(false);
    }

    @Test
    public void subscriptionNeedsAlipay() throws Exception {
        PaymentJoy.doSubscribeCharge(1, "");
        assertEquals("[2]", unity("JavaInterface", "handleResult", 1).toString());
        // Without the package com.eg.android.AlipayGphone the subscription is refused before any
        // order is created.
        assertTrue(server("order/createOrder", "", 0).isEmpty());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(game.getPackageManager()).installPackage(alipay);
        PaymentJoy.doSubscribeCharge(1, "");
        // Messages are not cleared between the two calls, so both answers show; the second is also
        // 2 because the charge itself is unpaid, although an order was now created.
        assertEquals("[2, 2]", unity("JavaInterface", "handleResult", 2).toString());
        assertEquals(1, server("order/createOrder", "", 1).size());
    }

    @Test
    public void h5ChargeTakesItsPointFromTheServerAndAnswersNoJavaInterface() throws Exception {
        // The H5 form carries activity_id and chargeIndex, and the order's product and amount come
        // from the server's data for index 2.
        PaymentJoy.doCharge("{\"activity_id\":\"9\",\"chargeIndex\":2}");
        JSONObject order = server("order/createOrder", "", 1).get(0);
        assertEquals("2", order.getString("product_id"));
        assertEquals("12.0", order.getString("amount"));
        assertEquals("9", order.getString("activity_id"));
        assertEquals(1, server("applog/sdkLog", "_payFail", 1).size());
        // Count 0 means one pass only; this path answers Unity on no JavaInterface.handleResult.
        assertTrue(unity("JavaInterface", "handleResult", 0).isEmpty());
    }

    @Test
    public void chargePointsThatCannotBeSoldEndBeforeTheOrder() throws Exception {
        PaymentJoy.doCharge(99); // unknown to the server: 获取计费点信息失败
        assertEquals("[2]", unity("JavaInterface", "handleResult", 1).toString());
        PaymentJoy.doCharge(3); // no name: 该计费点暂未开放
        assertEquals("[2, 2]", unity("JavaInterface", "handleResult", 2).toString());
        // The toast can appear after handleResult, so this polls up to 100 rounds of 10 ms.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(10);
        }
        assertEquals("该计费点暂未开放", ShadowToast.getTextOfLatestToast());
        assertTrue(server("order/createOrder", "", 0).isEmpty());
    }

    @Test
    public void aServerChargePointAnswersOnceWhenTheCallerThrows() {
        final List<String> got = new CopyOnWriteArrayList<>();
        // The callback throws on purpose; the test checks it is called exactly once anyway.
        PayLogic.doCharge(3, "", "", false, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean ok, PayResult ret) {
                got.add(ret.message);
                throw new IllegalStateException("caller fails");
            }
        });
        // When the code behaves as tested, the second result never arrives and the loop runs all
        // 100 rounds, about one second.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            idle(10);
        }
        assertEquals("[该计费点暂未开放]", got.toString());
    }

    @Test
    public void secondTapWithinThreeSecondsIsRefused() throws Exception {
        // The second call comes within three seconds of the first, so it is answered 2 without an
        // order; one order in total is expected.
        PaymentJoy.doCharge(1);
        PaymentJoy.doCharge(1);
        assertEquals("[2, 2]", unity("JavaInterface", "handleResult", 2).toString());
        assertEquals(1, server("order/createOrder", "", 0).size());
    }

    @Test
    public void doPayAnswersTheNamedObjectWithTheFixedFailureText() throws Exception {
        // gameObjectName and gamemethodName route the reply to Shop.OnPay; payMoneyFen 600 becomes
        // the order amount 6.0.
        PaymentJoy.doPay("{\"platChargeId\":\"5\",\"payTitle\":\"礼包\",\"payMoneyFen\":600,\"developerPayload\":\"dp\","
                + "\"gameObjectName\":\"Shop\",\"gamemethodName\":\"OnPay\"}");
        JSONObject reply = new JSONObject(unity("Shop", "OnPay", 1).get(0));
        assertEquals(2, reply.getInt("status"));
        assertEquals("支付失败，请稍后再试", reply.getString("msg"));
        JSONObject order = server("order/createOrder", "", 1).get(0);
        assertEquals("5", order.getString("product_id"));
        assertEquals("6.0", order.getString("amount"));
        assertEquals("dp", order.getString("lt_developerPayload"));
        assertEquals(1, server("applog/sdkLog", "game_pay_call", 1).size());
    }

    @Test
    public void underOneYuanIsRefusedOnAChannelPlatformAndThePayLogSaysSo() throws Exception {
        // The pair added here appears under "events" in the pay log checked at the end.
        PaymentJoy.setPayLogEvent("scene", "shop");
        // 50 fen is below one yuan, so the call is refused before any order is made.
        PaymentJoy.doPay("{\"platChargeId\":\"6\",\"payTitle\":\"小礼包\",\"payMoneyFen\":50,"
                + "\"gameObjectName\":\"Shop\",\"gamemethodName\":\"OnPay\"}");
        assertEquals(2, new JSONObject(unity("Shop", "OnPay", 1).get(0)).getInt("status"));
        assertTrue(server("order/createOrder", "", 0).isEmpty());
        // the pay log of doPay goes out with the next result sent to the game
        PaymentJoy.doCharge(99);
        unity("JavaInterface", "handleResult", 1);
        idle(3100);
        JSONObject log = new JSONObject(server("applog/sdkLog", "scene", 1).get(0).getString("data"));
        // chargeIndex comes from platChargeId "6", and status 101 marks this refusal.
        assertEquals("6", log.getString("chargeIndex"));
        assertEquals(101, log.getInt("status"));
        assertEquals("不支持1元下计费", log.getString("msg"));
        assertEquals("shop", log.getJSONObject("events").getString("scene"));
    }

    @Test
    public void exitShowsTheConfirmDialogAndItsButtons() throws Exception {
        PaymentJoy.exitGameT(game, "ExitCb");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否确定退出？", shadowOf(dialog).getMessage().toString());
        // Cancelling only closes the dialog; no OnResult is sent.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertTrue(unity("ExitCb", "OnResult", 0).isEmpty());

        Thread.sleep(2100); // an exit within 2 s of the last is dropped
        PaymentJoy.exitGameT(game, "ExitCb");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Turns System.exit into a SecurityException so the test JVM keeps running; the empty
        // checkPermission allows every other action, including removing this manager in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception aborts the click handler at the exit call, so the OnResult message and
            // the finish checked below must happen before System.exit(0).
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(10);
            // Reached only if the click did not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored even on failure, so later tests run without this manager.
            System.setSecurityManager(null);
        }
        assertEquals("[1]", unity("ExitCb", "OnResult", 1).toString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void channelLoginAndRealNameComeFromThePaymentChannel() {
        final List<Object> got = new ArrayList<>();
        // The callback is checked right after the call with no idling, so it must be delivered
        // synchronously.
        PaymentJoy.showChannelLogin(new GAction<IChannelLoginResult>() {
            @Override
            public void onResult(IChannelLoginResult r) {
                got.add(r);
            }
        });
        assertEquals(1, got.size()); // the channel with a login shows it, once
        IChannelLoginResult login = (IChannelLoginResult) got.get(0);
        assertTrue(login.isSuccess);
        assertTrue(login.username.startsWith("standin_"));
        assertEquals("standin", login.msg);

        PaymentJoy.getChannelCertificationResult(new GAction2<String, ChannelRealNameResult>() {
            @Override
            public void onResult(String plat, ChannelRealNameResult r) {
                got.add(plat);
                got.add(r.isSuccess);
            }
        });
        PaymentJoy.showChannelCertification(new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ok, Integer age) {
                got.add(ok + "/" + age);
            }
        });
        // Index 0 is the login result; indices 1 to 3 are the platform name, the real-name success
        // flag and the "ok/age" string.
        assertEquals("[standin, false, false/0]", got.subList(1, 4).toString());
        assertEquals("standin", CertifiactionConfig.getPlat());
    }

    @Test
    public void gettersReadTheConfigAndAssets() {
        assertEquals("点击屏幕开始游戏，拖动手指控制战机躲避子弹。", PaymentJoy.gethelpstr());
        assertEquals("版本 1.0，客服邮箱 support@game.example。", PaymentJoy.getaboutstr());
        assertEquals("0000001", PaymentJoy.getChannelpaysmall());
        assertEquals("0000001", PaymentJoy.getcid());
        assertEquals("307", PaymentJoy.getgameid(game));
        assertEquals(UserAPI.getUid(), PaymentJoy.getUid());
        assertFalse(PaymentJoy.getUid().isEmpty());
        assertEquals("CHANNEL", PaymentJoy.getPayType());
        // Robolectric's default network state reports a connection.
        assertTrue(PaymentJoy.IsHaveInternet(game));
        assertFalse(PaymentJoy.isHM());
        assertFalse(PaymentJoy.haveMoreGame());
    }

    @Test
    public void setMobileNetSwitchesWifi() {
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // false turns the WifiManager off and true turns it back on.
        PaymentJoy.setMobileNet(game, false);
        assertFalse(wifi.isWifiEnabled());
        PaymentJoy.setMobileNet(game, true);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void moduleHooksRegisterTheChannelAndCreateItOncePerProcess() {
        assertNotNull(PlatformManager.get("standin"));
        // A platform named in the config without an adapter is not registered, so get returns
        // null.
        assertNull(PlatformManager.get("tttf")); // a config with no adapter
        // creates is static and counts across the process; building a second GGameActivity must
        // leave it at 1.
        Robolectric.buildActivity(GGameActivity.class).setup();
        assertEquals(1, PlatformSTANDIN.creates);
    }

    @Test
    public void addOrderInfoKeepsEveryOrderOfGame307() throws Exception {
        // Each call adds an order id to a JSON object in orderinfo.txt; the second call keeps the
        // first entry.
        OrderUtils.addOrderInfo(game, "OD1", "0000001");
        OrderUtils.addOrderInfo(game, "OD2", "0000002");
        File file = new File(game.getFilesDir(), "orderinfo.txt");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("0000001", json.getString("OD1"));
        assertEquals("0000002", json.getString("OD2"));
    }
}
