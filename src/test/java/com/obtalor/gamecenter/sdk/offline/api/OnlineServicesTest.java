package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    @Before
    public void setUp() {
        GameServer.start();
        UnityPlayer.messages.clear();
    }

    /** Waits for the next message to obj.method and returns it. */
    static String reply(String obj, String method) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (UnityPlayer.messages) {
                for (int i = 0; i < UnityPlayer.messages.size(); i++) {
                    String[] m = UnityPlayer.messages.get(i);
                    if (m[0].equals(obj) && m[1].equals(method)) {
                        UnityPlayer.messages.remove(i);
                        return m[2];
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("no message to " + obj + "." + method);
        return null;
    }

    @Test
    public void seasonScoreShowsInTheBossRank() throws Exception {
        Season50011API.uploadScore(7, 420, "Season", "OnUpload");
        assertEquals(420, new JSONObject(reply("Season", "OnUpload")).getJSONObject("data").getInt("score"));
        assertEquals("{\"boss_id\":7,\"score\":420}", GameServer.lastBody("esh/rnk.ad"));
        Season50011API.getRankList(7, "Season", "OnRank");
        JSONArray rank = new JSONObject(reply("Season", "OnRank")).getJSONArray("data");
        assertEquals(420, rank.getJSONObject(0).getInt("score"));
        Season50011API.GetModuleConfigs("zh", "Season", "OnConfig");
        assertEquals("zh", new JSONObject(reply("Season", "OnConfig")).getJSONObject("data").getString("lang"));
    }

    @Test
    public void heartBeatIsThe307Heartbeat() throws Exception {
        String reply = PlaneBiz.getInstance().heartBeat("{\"level\":3}");
        assertEquals("1", new JSONObject(GameServer.lastBody("user/heartbeatV2")).getString("missOrder"));
        assertEquals(1, new JSONObject(reply).getInt("status"));
    }
}
