/*
 * Robolectric tests for the account flows: channel sign-in with AccountLogin, the 307 login,
 * waiting for a login result, account logoff and cloud archive calls, all answered by the
 * GameServer stub. Results are read from UnityPlayer.messages, where m[1] is the method and m[2]
 * the payload, and waitUnity polls the looper until the method appears. setUp initialises the SDK
 * on a fresh activity, registers the channel login module by class name and calls restart, which
 * clears the static user caches so that anything that survives must come from stored preferences.
 * answerWithoutNetwork points the "sdk.server" property at a port where nothing listens, to test
 * the failure replies.
 */
package com.obtalor.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.game.GameReportHelper;
import com.channel.login.ChannelSignIn;
import com.obtalor.gamecenter.sdk.offline.api.Account307Login;
import com.obtalor.gamecenter.sdk.offline.api.AccountLogin;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.p307.CloudArchiveAPI;
import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Module initialisation runs before the activity is set as current.
        SDKConfig.doModuleInit(activity);
        SDKConfig.setActivity(activity);
        // The module is loaded by class name and registered as the account implementation for
        // every test.
        AccountAPI.register((IAccount) Class.forName("com.obtalor.sdk.account.impl.ChannelLoginImpl").newInstance());
        restart();
        UnityPlayer.messages.clear();
    }

    /** Drops what the program keeps in memory, as a new process would start. */
    private static void restart() throws Exception {
        // Nulls the cached users in UserAPI and UserMgr; stored preferences are kept, as they
        // would be across a new process.
        setStatic(UserAPI.class, "mUser", null);
        setStatic(UserMgr.class, "mCurUser", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Returns the payload of the first recorded message for the method, so tests that call the
     * same method twice clear the list between calls.
     */
    private static String waitUnity(String method) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    if (m[1].equals(method)) {
                        return m[2];
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no Unity message " + method);
    }

    @Test
    public void accountLoginSignsInChecksTheAccountAndLogsInWithTheUid() throws Exception {
        GameReportHelper.received.clear();
        // The ext string passed to login must be stored under "ext", and the replied uid must
        // equal SdkAPI.getUid.
        AccountLogin.login("{\"lv\":3}", "Game", "OnLogin");
        JSONObject reply = new JSONObject(waitUnity("OnLogin"));
        String uid = reply.getJSONObject("data").getJSONObject("user").getString("uid");
        assertEquals(uid, SdkAPI.getUid());
        // The openid request must carry the channel's plat value.
        JSONObject openid = new JSONObject(GameServer.lastBody("ac/getOpenid"));
        assertEquals(ChannelSignIn.PLAT, openid.getString("plat"));
        assertNotNull(GameServer.lastBody("ac/check"));
        assertEquals("{\"lv\":3}", SharePreSaver.get(activity, "ext", ""));
        assertFalse(SharePreSaver.get(activity, "token", "").isEmpty());
        // a new player: the registration reaches the attribution SDKs once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[onEventRegister wechat true]", GameReportHelper.received.toString());

        // After login, a heartbeat must answer status 1.
        AccountLogin.heartBeat("e", "Game", "OnHeart");
        assertEquals(1, new JSONObject(waitUnity("OnHeart")).getInt("status"));
    }

    @Test
    public void channelLoginAnswersWithTheCheckedAccount() throws Exception {
        final Object[] got = new Object[2];
        // showLogin answers through the callback, so the test polls until the JSON arrives, for up
        // to 300 passes.
        AccountAPI.showLogin(activity, new GAction2<String, JSONObject>() {
            @Override
            public void onResult(String name, JSONObject json) {
                got[0] = name;
                got[1] = json;
            }
        });
        for (int i = 0; i < 300 && got[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(((String) got[0]).startsWith("player_"));
        JSONObject json = (JSONObject) got[1];
        // The checked account must report blackcheckflag 1, a non-empty token and a "real_age"
        // key.
        assertEquals(1, json.getInt("blackcheckflag"));
        assertFalse(json.getJSONObject("checkResult").getString("token").isEmpty());
        assertTrue(json.has("real_age"));
    }

    @Test
    public void login307KeepsTheUserAndDeviceAcrossARestart() throws Exception {
        Account307Login.login(false, "Game", "On307");
        JSONObject first = new JSONObject(waitUnity("On307"));
        String uid = first.getJSONObject("data").getJSONObject("user").getString("uid");
        // The guid sent to "user/login" identifies the device and must be the same after the
        // restart.
        String guid = new JSONObject(GameServer.lastBody("user/login")).getString("guid");
        assertEquals(uid, SdkAPI.getUid());

        restart();
        UnityPlayer.messages.clear();
        // After restart the uid is still known, so it is read from storage rather than memory.
        assertEquals(uid, SdkAPI.getUid());
        Account307Login.login(false, "Game", "On307");
        JSONObject second = new JSONObject(waitUnity("On307"));
        assertEquals(uid, second.getJSONObject("data").getJSONObject("user").getString("uid"));
        assertEquals(guid, new JSONObject(GameServer.lastBody("user/login")).getString("guid"));
    }

    @Test
    public void aCallerThatOnlyWaitsGetsTheNextLoginResult() throws Exception {
        final UserModel[] got = new UserModel[1];
        // Registered before the login starts, so it must receive the user from the next login.
        UserAPI.waitForLoginResult(false, -1, user -> got[0] = user);
        Account307Login.login(false, "Game", "On307");
        String uid = new JSONObject(waitUnity("On307")).getJSONObject("data").getJSONObject("user").getString("uid");
        assertEquals(uid, got[0].getUserId());
    }

    @Test
    public void listedGameAsksFirstAndLogsInWithTheGenericUidLogin() throws Exception {
        Field appId = GameBaseConfig.class.getDeclaredField("appId");
        appId.setAccessible(true);
        // appId 188 makes the login ask first with a start dialog; finally sets it back to 307.
        appId.set(GameBaseConfig.getInstance(), 188);
        try {
            // Counted before the login, so the check below is the number of openid requests sent
            // by this login.
            long countBefore = GameServer.requests.stream().filter(r -> r[0].endsWith("ac/getOpenid")).count();
            AccountLogin.login("", "Game", "OnLogin");
            Dialog ask = null;
            for (int i = 0; i < 100 && ask == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ask = ShadowDialog.getLatestDialog();
            }
            Button start = ask.findViewById(com.obtalor.sdk.base.R.id.tips_button);
            assertEquals("开始游戏", start.getText().toString());
            // A double click must still send exactly one openid request.
            start.performClick();
            start.performClick();
            JSONObject reply = new JSONObject(waitUnity("OnLogin"));
            assertFalse(ask.isShowing());
            assertFalse(reply.getJSONObject("data").getString("uid").isEmpty());
            assertEquals(1, GameServer.requests.stream().filter(r -> r[0].endsWith("ac/getOpenid")).count()
                    - countBefore);
        } finally {
            appId.set(GameBaseConfig.getInstance(), 307);
        }
    }

    @Test
    public void loggedOffAccountGetsNoReplyButATip() throws Exception {
        Account307Login.login(false, "Game", "On307");
        String uid = new JSONObject(waitUnity("On307")).getJSONObject("data").getJSONObject("user").getString("uid");
        // Cancels the account directly on the stub server, outside the SDK.
        HttpClientSupport.post2("https://api.gameserver.example/user/cancelAccount", new JSONObject().put("uid", uid));

        restart();
        UnityPlayer.messages.clear();
        // After the restart, logging in with the cancelled account must show the logoff tip, store
        // accountLogoff 1 and send nothing to Unity.
        Account307Login.login(false, "Game", "On307");
        String tip = "";
        for (int i = 0; i < 200 && !tip.equals("账号注销中"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView body = dialog == null ? null : dialog.findViewById(com.obtalor.sdk.base.R.id.tips_body);
            tip = body == null ? "" : body.getText().toString();
            Thread.sleep(20);
        }
        assertEquals("账号注销中", tip);
        assertEquals(1, SharePreSaver.get(activity, "accountLogoff", 0));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void failedSignInOfAnOnlineGameAnswersLoginFailed() throws Exception {
        setOnline(true);
        try {
            // cancelNext makes the next channel sign-in cancel, and an online game must answer
            // status 0.
            ChannelSignIn.cancelNext = true;
            AccountLogin.login("", "Game", "OnLogin");
            assertEquals(0, new JSONObject(waitUnity("OnLogin")).getInt("status"));
        } finally {
            setOnline(false);
        }
    }

    /** Runs the call with the server out of reach, as with no network, and returns what Unity gets at method. */
    private static String answerWithoutNetwork(Runnable call, String method) throws Exception {
        String server = System.getProperty("sdk.server");
        // The socket is closed at the end of this block, so nothing listens on its port and every
        // request to the server fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("sdk.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            call.run();
            return waitUnity(method);
        } finally {
            // Restores the server property after the call, even when waitUnity throws.
            System.setProperty("sdk.server", server);
        }
    }

    private static int loginStatusWithoutNetwork() throws Exception {
        return new JSONObject(answerWithoutNetwork(() -> AccountLogin.login("", "Game", "OnLogin"), "OnLogin")).getInt("status");
    }

    @Test
    public void openidRequestWithoutNetworkAnswersLoginFailed() throws Exception {
        // Here the failing request is the openid request, and the login must still answer status
        // 0.
        assertEquals(0, loginStatusWithoutNetwork());
    }

    @Test
    public void tokenExchangeOfAnOnlineGameWithoutNetworkAnswersLoginFailed() throws Exception {
        setOnline(true);
        try {
            // In an online game the token exchange also fails without network and must answer
            // status 0.
            assertEquals(0, loginStatusWithoutNetwork());
        } finally {
            setOnline(false);
        }
    }

    @Test
    public void archiveChannelTokenExchangeWithoutNetworkAnswersLoginFailed() throws Exception {
        Field channel = GameBaseConfig.class.getDeclaredField("channelId");
        channel.setAccessible(true);
        Object old = channel.get(GameBaseConfig.getInstance());
        // Channel "0002955" takes the archive-channel token exchange, which must also answer
        // status 0.
        channel.set(GameBaseConfig.getInstance(), "0002955");
        try {
            assertEquals(0, loginStatusWithoutNetwork());
        } finally {
            channel.set(GameBaseConfig.getInstance(), old);
        }
    }

    /** An account module that answers the account step with the given reply. */
    private static void accountAnswers(final JSONObject reply) {
        // Replaces the registered module; its showLogin calls back at once with "player" and the
        // given reply.
        AccountAPI.register(new IAccount() {
            public String getPlat() {
                return "lt";
            }

            public void showLogin(Context context, GAction2<String, JSONObject> callback) {
                callback.onResult("player", reply);
            }

            public void onLoad(android.app.Application app, String name, String dex) {
            }
        });
    }

    @Test
    public void switchAccountReplyStopsBeforeTheUidLogin() throws Exception {
        // A status of -90001 from the account step must reach Unity as -9001 with no "user/login"
        // request; requests are cleared first so lastBody only sees this login.
        accountAnswers(new JSONObject().put("status", -90001).put("msg", "切换账号"));
        GameServer.requests.clear();
        AccountLogin.login("", "Game", "OnLogin");
        assertEquals(-9001, new JSONObject(waitUnity("OnLogin")).getInt("status"));
        assertEquals(null, GameServer.lastBody("user/login"));
    }

    @Test
    public void cloudArchiveBindsUploadsAndDownloads() throws Exception {
        CloudArchiveAPI.BdLoginCloudArchive("Game", "OnBind");
        // Binding stores the returned aid under "bindCloudArchive_aid" and sends an "ac/lgPlt"
        // request.
        JSONObject bind = new JSONObject(waitUnity("OnBind"));
        assertEquals(bind.getJSONObject("data").getString("aid"), SharePreSaver.get(activity, "bindCloudArchive_aid", ""));
        assertTrue(CloudArchiveAPI.hasBindCloudArchive());
        assertNotNull(GameServer.lastBody("ac/lgPlt"));

        CloudArchiveAPI.uploadCloudArchiveV2("level=7", "t", "Game", "OnUp");
        // The key returned by the upload is used to download the same content, and the status
        // query must then count one archive.
        String key = new JSONObject(waitUnity("OnUp")).getJSONObject("data").getString("key");
        CloudArchiveAPI.downloadClourArchiveV2(key, "Game", "OnDown");
        JSONObject down = new JSONObject(waitUnity("OnDown"));
        assertEquals(key, down.getString("key"));
        assertEquals("level=7", down.getJSONObject("data").getString("content"));
        CloudArchiveAPI.getClourArchiveStatus(1, "Game", "OnStatus");
        assertEquals(1, new JSONObject(waitUnity("OnStatus")).getJSONObject("data").getInt("count"));
    }

    @Test
    public void cloudArchiveDownloadsWithoutNetworkStillAnswer() throws Exception {
        // Without network, both download calls must still answer Unity, with an empty payload.
        assertEquals("", answerWithoutNetwork(() -> CloudArchiveAPI.downloadClourArchiveV2("k1", "Game", "OnDown"), "OnDown"));
        assertEquals("", answerWithoutNetwork(() -> CloudArchiveAPI.downloadClourArchive("f1", "Game", "OnFile"), "OnFile"));
    }

    private static void setOnline(boolean online) throws Exception {
        // Writes the private isOnLineGame flag of the GameBaseConfig singleton by reflection.
        Field f = GameBaseConfig.class.getDeclaredField("isOnLineGame");
        f.setAccessible(true);
        f.set(GameBaseConfig.getInstance(), online);
    }
}
