/*
 * Robolectric tests of the online game-center APIs (rank, common data, alliance, bless, planet
 * war, chat, free rank, friends, season and heartbeat) against GameServer. Each API call posts a
 * request, and its result reaches Unity as a message to a named object and method. reply() waits
 * for that message and removes it, so calls and replies pair up in order. sent() and
 * GameServer.lastBody show what the API posted. Server state persists between calls within a test,
 * so each write is checked by a following read.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    @Before
    public void setUp() {
        // The activity is given to SDKConfig before the server starts.
        SDKConfig.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        GameServer.start();
        // Leftover replies from earlier tests would otherwise be taken by reply().
        UnityPlayer.messages.clear();
    }

    /** Waits for the next message to obj.method and returns it. */
    static String reply(String obj, String method) throws Exception {
        // Ten-second wall-clock deadline. Each round scans the list under its lock and takes the
        // oldest match; if none is found it idles the main looper and sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (UnityPlayer.messages) {
                for (int i = 0; i < UnityPlayer.messages.size(); i++) {
                    String[] m = UnityPlayer.messages.get(i);
                    if (m[0].equals(obj) && m[1].equals(method)) {
                        // Removing the match consumes it, so repeated waits on one target, such as
                        // the three Guild.OnResult reads, each get the next reply.
                        UnityPlayer.messages.remove(i);
                        return m[2];
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("no message to " + obj + "." + method);
        return null;
    }

    /**
     * For replies whose data is a JSON object; list below is for replies whose data is an array.
     */
    static JSONObject data(String reply) throws Exception {
        return new JSONObject(reply).getJSONObject("data");
    }

    static JSONArray list(String reply) throws Exception {
        return new JSONObject(reply).getJSONArray("data");
    }

    /** The posted body without the common fields HttpClientUtil adds. */
    private static String sent(String path) throws Exception {
        JSONObject body = new JSONObject(GameServer.lastBody(path));
        // Only the API's own fields remain, and the exact-string comparisons in the tests depend
        // on the key order that toString produces.
        for (String key : new String[]{"app_id", "channel_id", "guid", "uid"}) {
            body.remove(key);
        }
        return body.toString();
    }

    @Test
    public void submittedScoreShowsInTheNextRankRead() throws Exception {
        // With an empty object name the reply goes to SDKLinkUI, as the read below expects.
        RankAPI.setRanksT("stars", 88f, 2f, "{\"name\":\"bear\"}", "", "OnSetRank");
        assertEquals("{\"name\":\"bear\"}", data(reply("SDKLinkUI", "OnSetRank")).getString("userinfo"));
        RankAPI.getRanksT("stars", 10, "", "OnRanks");
        // The score of 88 submitted above is first in the list read back.
        assertEquals(88, list(reply("SDKLinkUI", "OnRanks")).getJSONObject(0).getInt("score"));
        RankAPI.getNearRank("stars", 3, "Rank", "OnNear");
        assertEquals(1, list(reply("Rank", "OnNear")).getJSONObject(0).getInt("rank"));
    }

    /** getCommonDataT tags a JSON reply with the action; a reply that is no JSON reaches Unity as "". */
    @Test
    public void commonDataRepliesCarryTheirActionCode() throws Exception {
        RankAPI.getCommonDataT("signin", "{\"day\":2}", "OnCommon");
        JSONObject tagged = new JSONObject(reply("SDKLinkUI", "OnCommon"));
        assertEquals("signin", tagged.getString("actionCode"));
        assertEquals("{\"day\":2}", tagged.getJSONObject("data").getString("param"));
        // Overrides the server's answer on this path; "busy" is not JSON, so Unity gets "".
        GameServer.handle("rank/getCommonData", b -> "busy");
        try {
            RankAPI.getCommonDataT("signin", "", "OnCommon");
            assertEquals("", reply("SDKLinkUI", "OnCommon"));
        } finally {
            // Clears the override in finally so it does not outlast this test.
            GameServer.handle("rank/getCommonData", b -> null);
        }
    }

    @Test
    public void createdAllianceIsFoundByName() throws Exception {
        AllianceAPI.createAlliance("Wolves", "wolf", 500, "Guild");
        int id = data(reply("Guild", "OnResult")).getInt("allianceId");
        // The create body holds exactly name, icon and fighting in this order.
        assertEquals("{\"name\":\"Wolves\",\"icon\":\"wolf\",\"fighting\":500}", sent("alliance/create"));
        AllianceAPI.queryAllianceByName("Wolves", "Guild");
        JSONArray found = list(reply("Guild", "OnResult"));
        // Takes the last match, so other alliances listed under the same name do not affect the
        // check.
        assertEquals("Wolves", found.getJSONObject(found.length() - 1).getString("name"));
        AllianceAPI.queryUserAllianceId("Guild");
        assertEquals(id, data(reply("Guild", "OnResult")).getInt("allianceId"));
    }

    @Test
    public void allianceSystemMessageCarriesItsType() throws Exception {
        AllianceAPI.addAllianceSystemMessage(1001, "join", "bear joined", "Guild");
        reply("Guild", "OnResult");
        assertEquals("{\"allianceId\":1001,\"type\":\"join\",\"message\":\"bear joined\"}", sent("alliance/addSysMessage"));
    }

    @Test
    public void blessIsPublishedAndPrayedFor() throws Exception {
        AllianceAPI.blessPublish("good luck", "Bless");
        String id = data(reply("Bless", "OnResult")).getString("bless_id");
        AllianceAPI.blessPray(id, "Bless");
        // One prayer gives a pray count of 1.
        assertEquals(1, data(reply("Bless", "OnResult")).getInt("pray"));
        assertEquals("{\"bless_id\":\"" + id + "\"}", sent("bless/pray"));
    }

    @Test
    public void planetWarResultShowsInThePlanetRank() throws Exception {
        AllianceAPI.setPlanetWarResult("mars", "30", "1", "War");
        reply("War", "OnResult");
        AllianceAPI.getPlanetWarRank("1001", "mars", "War");
        // The count "30" set above comes back as max_count.
        assertEquals("30", list(reply("War", "OnResult")).getJSONObject(0).getString("max_count"));
        assertEquals("{\"allianceId\":\"1001\",\"planet_id\":\"mars\"}", sent("planetWar/rank"));
    }

    @Test
    public void chatMessageReachesTheServer() throws Exception {
        ChatAPI.sendChatMsg("hello", "Chat", "OnSend");
        assertEquals("hello", data(reply("Chat", "OnSend")).getString("msg"));
        ChatAPI.buyChatNum(5, "Chat", "OnBuy");
        assertEquals(5, data(reply("Chat", "OnBuy")).getInt("num"));
    }

    @Test
    public void freeRankAddsIncreasesToTheSubmittedScore() throws Exception {
        // 50 submitted plus 5 increased gives the 55 read back below.
        FreeRankAPI.submitScore("weekly", 50, "e", 1700000000L, "n1", "Free", "OnSubmit");
        reply("Free", "OnSubmit");
        FreeRankAPI.increaseScore("weekly", 5, "e", 1700000001L, "n2", "Free", "OnIncrease");
        reply("Free", "OnIncrease");
        // The increase body carries the caller's nonce unchanged.
        assertEquals("n2", new JSONObject(GameServer.lastBody("freeRank/increase")).getString("nonce"));
        FreeRankAPI.getRanksT("weekly", 1, 10, "Free", "OnRanks");
        assertEquals(55, list(reply("Free", "OnRanks")).getJSONObject(0).getInt("score"));
    }

    @Test
    public void friendsAreAddedAndRemoved() throws Exception {
        FriendAPI.agreenAddFriend("u3", "Friend", "OnAgree");
        reply("Friend", "OnAgree");
        FriendAPI.getFriendInfo("Friend", "OnInfo");
        assertEquals("u3", data(reply("Friend", "OnInfo")).getJSONArray("friends").getString(0));
        FriendAPI.delFriend("u3", "Friend", "OnDel");
        reply("Friend", "OnDel");
        FriendAPI.getFriendInfo("Friend", "OnInfo");
        // After the delete, the friend list read back is empty.
        assertEquals(0, data(reply("Friend", "OnInfo")).getJSONArray("friends").length());
    }

    /** Only app 307 has the online implementations; another app's calls answer Unity with "". */
    @Test
    public void anAppWithoutImplementationGetsEmptyReplies() throws Exception {
        Field appId = GameBaseConfig.class.getDeclaredField("appId");
        appId.setAccessible(true);
        // FriendAPI keeps its implementation in a static field; clearing it makes the next call
        // choose again, using appId 50011.
        Field cached = FriendAPI.class.getDeclaredField("mIcFriendBaseImpl");
        cached.setAccessible(true);
        cached.set(null, null);
        appId.setInt(GameBaseConfig.getInstance(), 50011);
        try {
            FriendAPI.getFriendInfo("Friend", "OnInfo");
            assertEquals("", reply("Friend", "OnInfo"));
        } finally {
            // appId is restored to 307 in finally, even when the assertion fails.
            appId.setInt(GameBaseConfig.getInstance(), 307);
        }
    }

    @Test
    public void seasonScoreShowsInTheBossRank() throws Exception {
        Season50011API.uploadScore(7, 420, "Season", "OnUpload");
        assertEquals(420, new JSONObject(reply("Season", "OnUpload")).getJSONObject("data").getInt("score"));
        // The upload body holds exactly boss_id and score.
        assertEquals("{\"boss_id\":7,\"score\":420}", GameServer.lastBody("esh/rnk.ad"));
        Season50011API.getRankList(7, "Season", "OnRank");
        JSONArray rank = new JSONObject(reply("Season", "OnRank")).getJSONArray("data");
        assertEquals(420, rank.getJSONObject(0).getInt("score"));
        Season50011API.GetModuleConfigs("zh", "Season", "OnConfig");
        assertEquals("zh", new JSONObject(reply("Season", "OnConfig")).getJSONObject("data").getString("lang"));
    }

    @Test
    public void heartBeatIsThe307Heartbeat() throws Exception {
        AccountLogin.heartBeat("{\"level\":3}", "Login", "OnHeart");
        assertEquals(1, new JSONObject(reply("Login", "OnHeart")).getInt("status"));
        // The heartbeat body carries missOrder "1" alongside the given level JSON.
        assertEquals("1", new JSONObject(GameServer.lastBody("user/heartbeatV2")).getString("missOrder"));
    }
}
